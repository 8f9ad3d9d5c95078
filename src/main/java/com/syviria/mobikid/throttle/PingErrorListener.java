/*
 * Error listener for the set-value request that WorkerHandler sends; a failure leaves lastResult,
 * lastRequestTime and pending unchanged.
 */
package com.syviria.mobikid.throttle;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.error.PageError;

final class PingErrorListener implements ErrorListener
{
    private RequestToken token;

    PingErrorListener(RequestWorker worker, RequestToken token)
    {
        this.token = token;
    }

    @Override
    public final void onError(PageError error, Request request, int mode)
    {
        error.getLocalizedMessage();
    }
}
