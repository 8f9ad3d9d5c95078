package com.syviria.framework.cache;

/**
 * A request its answer's handler completes once it has read the answer.
 */
public interface CompletableRequest {

    /**
     * Marks the answer handled: the answer stream is closed and the request leaves its queue.
     */
    void complete();
}
