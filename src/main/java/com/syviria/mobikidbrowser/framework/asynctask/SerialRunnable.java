/*
 * Wraps a SerialExecutor task; the finally block schedules the next one even if this task throws,
 * so the queue keeps moving.
 */
package com.syviria.mobikidbrowser.framework.asynctask;

final class SerialRunnable implements Runnable {
    private SerialExecutor executor;
    private Runnable runnable;

    SerialRunnable(SerialExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        try {
            this.runnable.run();
        } finally {
            this.executor.scheduleNext();
        }

    }
}
