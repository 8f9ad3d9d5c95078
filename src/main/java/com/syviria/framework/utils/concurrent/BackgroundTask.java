package com.syviria.framework.utils.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task runs at most once. Status goes from PENDING to RUNNING in executeOnExecutor, and to
 * FINISHED when the result message is handled on the handler's thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    /**
     * These codes are matched by the switch in InternalHandler, so both sides must agree.
     */
    static final int MESSAGE_POST_RESULT = 1;
    static final int MESSAGE_PROGRESS = 2;

    /**
     * cancelled decides whether the delivered result goes to onCancelled or onPostExecute.
     * taskInvoked records that call() has started.
     */
    final AtomicBoolean cancelled = new AtomicBoolean();
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    volatile TaskStatus status = TaskStatus.PENDING;

    private final CallableTask<Params, Result> worker;
    private final FutureTask<Result> future;

    /**
     * Create a new BackgroundTask with a {@link android.os.Handler}
     * to report to the UI thread
     */
    public BackgroundTask() {
        worker = new TaskCallable(this);
        future = new TaskFuture(this, worker);
    }

    /**
     * Overwrite this method to perform the work to be done on a background
     * thread.
     */
    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    /**
     * Posts the resut passed as parameter back to the appropriate thread
     *
     * @param result result to post back
     * @return original result passed as param
     */
    Result postResult(Result result) {
        // Results always go through the shared static handler, so onPostExecute and onCancelled
        // run on that handler's looper thread, not on the worker.
        internalHandler.obtainMessage(MESSAGE_POST_RESULT,
                new TaskResultHolder(this, result)).sendToTarget();
        return result;
    }

    /**
     * Posts the result only if the background work was never invoked
     *
     * @param result result to post back
     */
    void postResultIfNotInvoked(Result result) {
        // Once the worker has started, call() posts its own result, and posting here as well would
        // deliver it twice.
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * Returns the current status of the helper. Usefull to know the task is
     * running or already complete
     *
     * @return the current helper status
     */
    public final TaskStatus getStatus() {
        return status;
    }

    /**
     * Cancel the task
     *
     * @param mayInterruptIfRunning tries to interrupt thread execution if true,
     *                              otherwise allows thread to complete its work
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set first and stays true even if the future refuses to cancel. A result that
        // is still in flight is then routed to onCancelled.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Flag to know if this has been cancelled
     *
     * @return true if canceled, false otherwise
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Called by {@link #onCancelled(Object)}; overwrite this method to react
     * to a cancellation.
     */
    protected void onCancelledInternal() {

    }

    /**
     * Invoked to notify result of work. Normally processed into Handler.
     * Ex: display result on screen
     */
    protected void onPostExecute(Result result) {

    }

    /**
     * Overwrite this method to be notified when the result of a cancelled
     * task is delivered
     */
    protected void onCancelled(Result result) {
        onCancelledInternal();
    }

    /**
     * Runs on the UI thread after {@link #publishProgress(Object...)} was invoked.
     * The specified values are the values passed to {@link #publishProgress(Object...)}.
     *
     * @param values The values indicating progress.
     */
    protected void onProgressUpdate(Progress... values) {

    }

    /**
     * Starts the processing asynchronoulsy and executes
     * {@link #doInBackground}.
     */
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(activeExecutor, params);
    }

    /**
     * Executes the processing asynchronoulsy on the provided executor and executes
     * {@link #doInBackground}.
     */
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // Only PENDING passes. Any other status throws, so a finished task cannot be run again.
        if (status != TaskStatus.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException(
                            "Cannot execute task:"
                                    + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException(
                            "Cannot execute task:"
                                    + " the task has already been executed"
                                    + " (a task can be executed only once)");
            }
        }

        // Status is set before onPreExecute, so a second execute call made from inside
        // onPreExecute already fails.
        status = TaskStatus.RUNNING;

        // Runs on the calling thread, before the work reaches the executor.
        onPreExecute();

        // Must be set before submitting, because the worker reads params in call().
        worker.params = params;
        exec.execute(future);

        return this;
    }

    /**
     * Run the publication of the progress on the starting thread
     *
     * @param values the values to publish
     */
    protected final void publishProgress(Progress... values) {
        // Progress published after cancel is dropped; progress already queued is still delivered.
        if (!cancelled.get()) {
            internalHandler.obtainMessage(MESSAGE_PROGRESS, new TaskResultHolder(this, values)).sendToTarget();
        }
    }

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    private static int corePoolSize;
    private static int maximumPoolSize;

    public static Executor threadPoolExecutor;

    private static final ThreadFactory threadFactory = new DefaultThreadFactory();
    private static final BlockingQueue<Runnable> workQueue;

    /**
     * Created when the class loads, so the handler binds to the looper of the thread that first
     * touches BackgroundTask. Load the class on the main thread if callbacks must run there.
     */
    private static final InternalHandler internalHandler = new InternalHandler();

    private static Executor defaultExecutor;
    private static volatile Executor activeExecutor;

    static {
        // From API 21 the sizes scale with the CPU count; for example, 4 cores give a core size of
        // 5 and a maximum of 9.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            corePoolSize = cpuCount + 1;
            maximumPoolSize = cpuCount * 2 + 1;
        } else {
            corePoolSize = 5;
            maximumPoolSize = 128;
        }

        // threadPoolExecutor is assigned further down. This is fine because SerialExecutor reads
        // it only when a task is executed. Either executor runs tasks from execute() one at a
        // time.
        defaultExecutor = android.os.Build.VERSION.SDK_INT == 11 ?
                new SerialExecutor() :
                Executors.newSingleThreadExecutor(threadFactory);
        activeExecutor = defaultExecutor;

        // Creates a two-thread pool that is not kept
        Executors.newFixedThreadPool(2, threadFactory);

        // Capacity 10. The pool adds threads beyond the core size only after the queue is full.
        // With maximum threads busy and a full queue, API 21+ rejects the task, while older levels
        // drop the oldest queued one.
        workQueue = new LinkedBlockingQueue<>(10);

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // Idle threads above the core size end after one second.
            threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, workQueue, threadFactory);
        } else {
            // Older versions drop the oldest queued task when the queue is full
            threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }
}
