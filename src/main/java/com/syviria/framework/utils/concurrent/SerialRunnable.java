package com.syviria.framework.utils.concurrent;

final class SerialRunnable implements Runnable {
    private Runnable runnable;
    private SerialExecutor owner;

    /**
     * Wraps a {@link java.lang.Runnable} and its {@link SerialExecutor}
     * to schedule the next task after executing the runnable
     *
     * @param owner the task executor
     * @param r     the runnable to execute
     */
    SerialRunnable(SerialExecutor owner, Runnable r) {
        this.owner = owner;
        this.runnable = r;
    }

    /**
     * Runs the runnable then sets up the call to execute the next task
     */
    public final void run() {
        // finally schedules the next queued runnable even when this one throws. Without it the
        // executor would stall with runningTask still set.
        try {
            runnable.run();
        } finally {
            owner.scheduleNext();
        }
    }
}
