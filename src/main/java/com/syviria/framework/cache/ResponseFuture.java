package com.syviria.framework.cache;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache.core.ResponseListener;
import com.syviria.framework.cache.core.error.PageError;
import com.syviria.framework.cache2.Request;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Makes a request blocking: pass the future as both listeners of the request, add the request to
 * a queue, then wait in {@link #get()} on a worker thread (never the delivery thread). When the
 * request fails, get returns null and {@link #getError()} tells why.
 *
 * @param <T> the type of the answer
 */
public class ResponseFuture<T> implements Future<T>, ResponseListener<T>, ErrorListener {

    private Request<?> request;
    private boolean resultReceived = false;
    private T result;
    private PageError error;
    private boolean cancelled = false;

    public static <E> ResponseFuture<E> newFuture() {
        return new ResponseFuture<E>();
    }

    private ResponseFuture() {
    }

    /**
     * Sets the request a cancel of this future cancels.
     */
    public final synchronized void setRequest(Request<?> request) {
        this.request = request;
        if (cancelled && request != null) {
            request.cancel();
        }
    }

    /**
     * Waits for the answer.
     *
     * @return the answer, or null when the request failed
     */
    @Override
    public final T get() throws InterruptedException, ExecutionException {
        try {
            return doGet(null);
        } catch (TimeoutException e) {
            // cannot happen without a timeout
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the answer at most the given time.
     *
     * @return the answer, or null when the request failed
     * @throws TimeoutException no answer in time
     */
    @Override
    public final T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return doGet(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    private synchronized T doGet(Long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        if (error != null || resultReceived) {
            return result;
        }
        if (timeoutMs == null) {
            while (!isDone()) {
                wait(0);
            }
        } else if (timeoutMs > 0) {
            long end = System.currentTimeMillis() + timeoutMs;
            long left = timeoutMs;
            while (!isDone() && left > 0) {
                wait(left);
                left = end - System.currentTimeMillis();
            }
        }
        if (error == null && !resultReceived) {
            throw new TimeoutException();
        }
        return result;
    }

    /**
     * @return why the request failed, null when it did not
     */
    public final synchronized PageError getError() {
        return error;
    }

    /**
     * Cancels the request.
     */
    public final boolean cancel() {
        return cancel(true);
    }

    @Override
    public final synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (isDone()) {
            return false;
        }
        cancelled = true;
        if (request != null) {
            request.cancel();
        }
        // a waiting get gives up
        error = new PageError("Cancelled");
        notifyAll();
        return true;
    }

    /**
     * Lets go of the request: it is cancelled if still running, and no longer referenced.
     */
    public final synchronized void release() {
        if (request != null && !isDone()) {
            request.cancel();
        }
        request = null;
    }

    @Override
    public final synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final synchronized boolean isDone() {
        return resultReceived || error != null || cancelled;
    }

    @Override
    public final synchronized void onResponse(T response, Request request, int statusCode) {
        resultReceived = true;
        result = response;
        notifyAll();
    }

    @Override
    public final synchronized void onError(PageError error, Request request, int statusCode) {
        this.error = error;
        notifyAll();
    }
}
