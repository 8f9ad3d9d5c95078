package com.syviria.mobikidbrowser.framework.asynctask;

/**
 * States of a BackgroundTask. They start at 1, because StatusSwitchMap indexes its table with
 * status - 1.
 */
public final class Status {
    public static final int PENDING = 1;
    public static final int RUNNING = 2;
    public static final int FINISHED = 3;

    private Status() {
    }

    /**
     * Every state, in order.
     */
    public static int[] values() {
        return new int[] {PENDING, RUNNING, FINISHED};
    }
}
