/*
 * Names the animation file for each setup stage. Steps return one of these from getStep; NONE
 * carries the literal "none" as its file name.
 */
package com.syviria.mobikid.configs.hub;

public enum SetupStep {
    STEP_LAUNCHER("launcher.gif"),
    STEP_BROWSER("browser.gif"),
    STEP_BROWSER_V23("browser_v23.gif"),
    STEP_BROWSER_V24("browser_v24.gif"),
    STEP_LAUNCHER_V21("launcher_v21.gif"),
    STEP_LAUNCHER_V24("launcher_v24.gif"),
    RESTART("restart.gif"),
    NONE("none");

    private String fileName;

    /**
     * The argument is kept as fileName and is returned unchanged by getFileName.
     */
    SetupStep(String videoPath) {
        this.fileName = videoPath;
    }

    public final String getFileName() {
        return fileName;
    }
}
