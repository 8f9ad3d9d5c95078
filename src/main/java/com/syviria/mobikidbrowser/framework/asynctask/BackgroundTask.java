/*
 * Runs doInBackground on an executor thread and delivers the result to onPostExecute through
 * InternalHandler. executeOn marks the task RUNNING, stores the args in the worker and submits the
 * future. The worker posts its result as message 1, which finish handles by calling onPostExecute
 * unless the task was cancelled, then marking it FINISHED. Each task can be executed only once.
 */
package com.syviria.mobikidbrowser.framework.asynctask;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Built with the no-argument Handler constructor in the static block, so it is bound to the
     * looper of the thread that initialises this class, and onPostExecute runs there.
     */
    private static final InternalHandler internalHandler;
    /**
     * Capacity 10. Once 128 threads are busy and 10 tasks wait, the oldest waiting task is
     * dropped, and its onPostExecute never fires.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue(10);
    private static final ThreadFactory threadFactory = new BackgroundThreadFactory();
    /**
     * Keeps 5 core threads and grows to at most 128; extra idle threads stop after 1 second.
     */
    public static final Executor threadPoolExecutor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, taskQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * On API 11 this is a SerialExecutor over the pool, otherwise a single-thread executor; either
     * way tasks run one after another.
     */
    private static Executor executor = Build.VERSION.SDK_INT == 11?new SerialExecutor((byte) 0):Executors.newSingleThreadExecutor(threadFactory);
    private static volatile Executor currentExecutor;
    final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set once the worker starts, so postResultIfNotInvoked does not post a second result for a
     * task whose worker ran.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final ParamsCallable<Params, Result> worker = new WorkerCallable<Params, Result>(this);
    private final FutureTask<Result> future = new TaskFuture(this, this.worker);
    volatile int status;

    static {
        Executors.newFixedThreadPool(2, threadFactory);
        internalHandler = new InternalHandler((byte) 0);
        currentExecutor = executor;
    }
    public BackgroundTask() {
        this.status = Status.PENDING;
    }
    protected void onPostExecute(Result result) {

    }

    protected static void onStaticInit() {

    }

    /**
     * Returns the result unchanged so the worker's call can also return it as the future's value.
     */
    final Result postResult(Result result) {
        internalHandler.obtainMessage(1, new TaskResult(this, result)).sendToTarget();
        return result;
    }

    static void postResultIfNotInvoked(BackgroundTask task, Object result) {
        if (!task.taskInvoked.get()) {
            task.postResult(result);
        }
    }

    static void finish(BackgroundTask task, Object result) {
        // A cancelled task still becomes FINISHED but its onPostExecute is skipped.
        if (!task.cancelled.get()) {
            task.onPostExecute(result);
        }
        task.status = Status.FINISHED;
    }

    protected abstract Result doInBackground(Params... args);

    /**
     * For a status other than PENDING, the status map picks which error to throw. The args are
     * stored before submitting so the worker sees them.
     */
    public final BackgroundTask<Params, Progress, Result> executeOn(Executor exec, Params... args) {
        if (this.status != Status.PENDING) {
            switch(StatusSwitchMap.statusOrdinals[this.status - 1]) {
                case 1:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case 2:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }

        this.status = Status.RUNNING;
        this.worker.params = args;
        exec.execute(this.future);
        return this;
    }
    /**
     * cancelled is set first, so even a result message already queued reaches finish with
     * onPostExecute skipped.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled.set(true);
        boolean result = this.future.cancel(mayInterruptIfRunning);
        return result;
    }
}
