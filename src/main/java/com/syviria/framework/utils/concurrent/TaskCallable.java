package com.syviria.framework.utils.concurrent;

import android.os.Process;

/**
 * Worker for one BackgroundTask; call() runs on the executor thread.
 */
final class TaskCallable extends CallableTask {

    private BackgroundTask task;

    /**
     * Creates a new worker
     *
     * @param task the task to run
     */
    TaskCallable(BackgroundTask task) {
        this.task = task;
    }

    /**
     * Runs the doInBackground method and posts the result back
     */
    @Override
    public final Object call() {
        task.taskInvoked.set(true);

        // taskInvoked is set before any work so postResultIfNotInvoked never posts a second
        // result. Background priority keeps the pool thread behind the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        Object result = task.doInBackground(params);

        // If doInBackground throws, no result is posted from here.
        return task.postResult(result);
    }
}
