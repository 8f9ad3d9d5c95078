/*
 * Error listener for the ping request. A failure counts as an answer without a value: pending
 * clears, the ten-minute wait restarts and the previous lastResult stays.
 */
package com.syviria.mobikid.throttle;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.error.PageError;

final class ValueErrorListener implements ErrorListener
{
    private ThrottleCallback callback;

    ValueErrorListener(RequestWorker requestWorker, ThrottleCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onError(PageError error, Request request, int mode)
    {
        error.getLocalizedMessage();
        callback.onSuccess();
    }
}
