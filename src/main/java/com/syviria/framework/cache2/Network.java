package com.syviria.framework.cache2;

import com.syviria.framework.cache.core.error.PageError;

/**
 * Sends a request to the server and returns its raw answer.
 */
public interface Network {

    /**
     * @return the answer, status 2xx or 304
     * @throws PageError no answer, or an answer with another status (kept in the error)
     */
    NetworkResponse performRequest(Request<?> request) throws PageError;
}
