/*
 * Success listener for the set-value request that WorkerHandler sends; the response is ignored and
 * no throttle state changes.
 */
package com.syviria.mobikid.throttle;

import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.ResponseListener;

final class PingSuccessListener implements ResponseListener
{
    private RequestToken token;

    PingSuccessListener(RequestWorker worker, RequestToken token)
    {
        this.token = token;
    }

    @Override
    public final void onResponse(Object response, Request request, int mode)
    {

    }
}
