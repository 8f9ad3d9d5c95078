package com.syviria.mobikidbrowser.framework.asynctask;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future a BackgroundTask runs on its executor. When it ends without the worker having run,
 * as after a cancel before start, the result is still posted so the task becomes FINISHED.
 */
final class TaskFuture<Result> extends FutureTask<Result> {
    private final BackgroundTask task;

    TaskFuture(BackgroundTask task, Callable<Result> callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected final void done() {
        try {
            BackgroundTask.postResultIfNotInvoked(task, get());
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            BackgroundTask.postResultIfNotInvoked(task, null);
        }
    }
}
