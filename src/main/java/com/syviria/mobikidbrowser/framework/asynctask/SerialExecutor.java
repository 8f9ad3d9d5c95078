/*
 * Runs tasks one at a time, in the order submitted, on BackgroundTask's thread pool. Each task is
 * wrapped in a SerialRunnable that calls scheduleNext when it ends; active becomes null once the
 * queue runs dry.
 */
package com.syviria.mobikidbrowser.framework.asynctask;

import android.annotation.TargetApi;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(11)
final class SerialExecutor implements Executor {
    private ArrayDeque<Runnable> tasks;
    private Runnable active;

    private SerialExecutor() {
        this.tasks = new ArrayDeque();
    }

    SerialExecutor(byte ignored) {
        this();
    }

    protected final synchronized void scheduleNext() {
        if((this.active = this.tasks.poll()) != null) {
            BackgroundTask.threadPoolExecutor.execute(this.active);
        }

    }

    @Override
    public final synchronized void execute(Runnable r) {
        this.tasks.offer(new SerialRunnable(this, r));
        // A new task starts at once only when nothing is active; otherwise it waits in tasks.
        if(this.active == null) {
            this.scheduleNext();
        }

    }
}
