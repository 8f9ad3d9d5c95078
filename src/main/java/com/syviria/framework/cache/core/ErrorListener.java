package com.syviria.framework.cache.core;

import com.syviria.framework.cache.core.error.PageError;
import com.syviria.framework.cache2.Request;

/**
 * Receives the failure of a request, on the delivery thread.
 */
public interface ErrorListener {

    /**
     * @param error what went wrong
     * @param request the failed request
     * @param statusCode the HTTP status of the answer, 0 when none arrived
     */
    void onError(PageError error, Request request, int statusCode);
}
