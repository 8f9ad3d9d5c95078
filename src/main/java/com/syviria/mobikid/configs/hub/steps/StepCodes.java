package com.syviria.mobikid.configs.hub.steps;

/**
 * Step ids returned by Step.getStepId. All browser variants share BROWSER and all launcher variants
 * share LAUNCHER. VERIFY is the PIN step, so it is the same code as PASSWORD, which gives it the
 * PIN entry view.
 */
public final class StepCodes {
    public static final int PASSWORD = 0;
    public static final int VERIFY = PASSWORD;
    public static final int BROWSER = 1;
    public static final int LAUNCHER = 2;
    public static final int CONFIGURATION = 3;
    public static final int DEVICE_ADMIN = 4;
    public static final int USAGE_ACCESS = 5;
    public static final int ACCESSIBILITY = 6;

    private StepCodes() {
    }
}
