package com.syviria.framework.cache.core.error;

import com.syviria.framework.cache2.NetworkResponse;

/**
 * The failure of a request: no connection, a timeout, an unreadable answer, or an HTTP status
 * outside 2xx (then the answer is kept in the network response).
 */
public class PageError extends Exception {

    private static final long serialVersionUID = 1L;

    /** The answer the server gave, null when none arrived. */
    private final NetworkResponse networkResponse;

    public PageError() {
        this.networkResponse = null;
    }

    public PageError(NetworkResponse response) {
        this.networkResponse = response;
    }

    public PageError(String message) {
        super(message);
        this.networkResponse = null;
    }

    public PageError(String message, Throwable cause) {
        super(message, cause);
        this.networkResponse = null;
    }

    public PageError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }

    /**
     * @return the server's answer (status code, headers, body), or null when none arrived
     */
    public final NetworkResponse getNetworkResponse() {
        return networkResponse;
    }
}
