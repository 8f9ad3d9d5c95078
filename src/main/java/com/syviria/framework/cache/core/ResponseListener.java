package com.syviria.framework.cache.core;

import com.syviria.framework.cache2.Request;

/**
 * Receives the parsed answer of a request, on the delivery thread.
 *
 * @param <T> the type the request parses its answer into
 */
public interface ResponseListener<T> {

    /**
     * @param response the parsed answer
     * @param request the request it answers
     * @param statusCode the HTTP status of the answer
     */
    void onResponse(T response, Request request, int statusCode);
}
