package com.syviria.framework.cache2;

import com.syviria.framework.cache.core.error.PageError;

/**
 * Decides the timeout of each attempt of a request and whether a failed attempt is repeated.
 */
public interface RetryPolicy {

    /** @return the timeout of the next attempt, in milliseconds */
    int getCurrentTimeout();

    /** @return how many attempts were repeated so far */
    int getCurrentRetryCount();

    /**
     * Prepares the next attempt after a failed one.
     *
     * @throws PageError the given error, when no attempt is left
     */
    void retry(PageError error) throws PageError;
}
