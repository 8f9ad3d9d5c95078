/*
 * Filled once at class load: entry 1 selects the already-running error and entry 2 the
 * already-executed error. Each entry is set only if its Status field resolves.
 */
package com.syviria.mobikidbrowser.framework.asynctask;

// Maps a task status to its case in BackgroundTask.executeOn.
final class StatusSwitchMap {
    static final int[] statusOrdinals = new int[Status.values().length];

    static {
        try {
            int running = Status.RUNNING;
            statusOrdinals[1] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            int finished = Status.FINISHED;
            statusOrdinals[2] = 2;
        } catch (NoSuchFieldError e) {
        }

    }
}
