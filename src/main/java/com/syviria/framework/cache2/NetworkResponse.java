package com.syviria.framework.cache2;

import java.util.Collections;
import java.util.Map;

/**
 * The raw answer of the server to one request: status, body and headers.
 */
public final class NetworkResponse {
    private final int statusCode;
    private final byte[] data;
    private final Map<String, String> headers;
    private final boolean notModified;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
        this.notModified = notModified;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final byte[] getData() {
        return data;
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    /** True when the server answered 304 and the body came from the cache entry. */
    public final boolean isNotModified() {
        return notModified;
    }
}
