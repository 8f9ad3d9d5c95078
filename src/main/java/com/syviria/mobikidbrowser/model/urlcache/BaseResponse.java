/*
 * Carries the outcome of a download or parse as one of a server timestamp, a PageError or a
 * message; each constructor sets only its own field, so the other getters return null or 0.
 */
package com.syviria.mobikidbrowser.model.urlcache;

import com.syviria.framework.cache.core.error.PageError;

/**
 * Container for the results of downloads and parsing.
 *
 */
public class BaseResponse {

    private String message;
    private PageError reader;

    protected long timestamp;

    public BaseResponse(long timestamp) {
        this.timestamp = timestamp;
    }

    public BaseResponse(PageError reader) {
        this.reader = reader;
    }

    public BaseResponse(String message) {
        super();
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final PageError getReader() {
        return reader;
    }
}
