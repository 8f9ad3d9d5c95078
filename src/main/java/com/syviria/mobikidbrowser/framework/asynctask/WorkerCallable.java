/*
 * Body of a task's FutureTask on the executor thread: marks the task invoked, drops the thread to
 * priority 10 (Android's background priority), runs doInBackground with the stored args and posts
 * the result.
 */
package com.syviria.mobikidbrowser.framework.asynctask;

import android.os.Process;

final class WorkerCallable<Params, Result> extends ParamsCallable<Params, Result> {
    private BackgroundTask<Params, ?, Result> task;

    WorkerCallable(BackgroundTask<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    public final Result call() {
        this.task.taskInvoked.set(true);
        Process.setThreadPriority(10);
        return this.task.postResult(this.task.doInBackground(this.params));
    }
}
