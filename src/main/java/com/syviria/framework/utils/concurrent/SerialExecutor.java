package com.syviria.framework.utils.concurrent;

import android.annotation.TargetApi;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs submitted runnables one at a time, in submission order, each on threadPoolExecutor.
 */
@TargetApi(11)
final class SerialExecutor implements Executor {

    private ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable runningTask;

    /**
     * Hands the next queued runnable to the thread pool
     */
    protected synchronized void scheduleNext() {
        // runningTask becomes null when the queue is empty, which lets the next execute call
        // restart the chain.
        if ((runningTask = tasks.poll()) != null) {
            BackgroundTask.threadPoolExecutor.execute(runningTask);
        }
    }

    /**
     * Schedules the task passed as param for execution
     */
    public synchronized void execute(Runnable command) {
        tasks.offer(new SerialRunnable(this, command));
        // Starts a task only when none is running; otherwise the running task's SerialRunnable
        // schedules this one when it ends.
        if (runningTask == null) {
            scheduleNext();
        }
    }
}
