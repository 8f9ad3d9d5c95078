package com.syviria.framework.utils.concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs the worker of a BackgroundTask. A task cancelled before its worker started still gets its
 * (null) result posted, so onCancelled is called.
 */
final class TaskFuture<Result> extends FutureTask<Result> {

    private final BackgroundTask task;

    TaskFuture(BackgroundTask task, CallableTask<?, Result> worker) {
        super(worker);
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void done() {
        try {
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            // interrupted while waiting: nothing to post
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            task.postResultIfNotInvoked(null);
        }
    }
}
