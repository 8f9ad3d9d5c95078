package com.syviria.framework.cache2;

import com.syviria.framework.cache.core.error.PageError;

/**
 * Hands parsed answers and errors to the requests' listeners.
 */
public interface ResponseDelivery {

    void postResponse(Request<?> request, Response<?> response, int statusCode);

    /**
     * Like {@link #postResponse(Request, Response, int)}; the runnable runs after the delivery.
     */
    void postResponse(Request<?> request, Response<?> response, int statusCode, Runnable runnable);

    void postError(Request<?> request, int statusCode, PageError error);

    /** Stops delivering; later posts are dropped. */
    void shutdown();
}
