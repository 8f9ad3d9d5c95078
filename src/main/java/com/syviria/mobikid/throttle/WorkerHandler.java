/*
 * Runs on the RequestWorker thread and handles its two message kinds, both using the kid id from
 * the launcher's config. A ping (what 1) fetches the stored value and reports it through
 * ThrottleCallback. When offline or without a request queue, the ping reports plain success
 * instead. A set-value message (what 2) sends the kid id and value with no callback.
 */
package com.syviria.mobikid.throttle;

import android.os.Handler;
import android.os.Message;

import com.syviria.framework.cache.ParamRequest;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

final class WorkerHandler extends Handler
{
    private RequestWorker worker;

    WorkerHandler(RequestWorker requestWorker)
    {
        worker = requestWorker;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                ThrottleCallback cb = (ThrottleCallback) msg.obj;
                try
                {
                    // Being offline counts as an answer, so pending clears and the wait restarts
                    // without contacting the server.
                    if(com.syviria.mobikid.utils.AppHelpers.isOffline(worker.launcher.getContext()))
                    {
                        cb.onSuccess();
                    }
                    else
                    {
                        String kid_id = worker.launcher.getDataManager().getConfig().getKidId();
                        // The kid id goes into the query string; e.g. id 42 gives the get URL
                        // followed by ?kid_id=42.
                        String url = EndpointSelector.masterBlockGetUrl + "?kid_id=" + kid_id;

                        ParamRequest request =
                                new ParamRequest(0,
                                        url,
                                        new ValueSuccessListener(worker, cb),
                                        new ValueErrorListener(worker, cb));

                        if (worker.launcher != null && worker.launcher.getQueue() != null)
                        {
                            worker.launcher.getQueue().add(request);
                        }
                        else
                        {
                            // The callback is still called without a queue so pending does not
                            // stay set.
                            cb.onSuccess();
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
                break;

            case 2:
                RequestToken token = (RequestToken) msg.obj;
                int value = msg.arg1;
                String kid_id = worker.launcher.getDataManager().getConfig().getKidId();

                String url = EndpointSelector.masterBlockSetUrl;
                ParamRequest request =
                        new ParamRequest(1,
                                url,
                                new PingSuccessListener(worker, token),
                                new PingErrorListener(worker, token));

                request.addParam("kid_id", kid_id);
                // The value is sent as its decimal string; e.g. 1 becomes "1".
                request.addParam("value", "" + value);

                // Without a queue the request is dropped, and no callback exists to report it.
                if(worker.launcher != null && worker.launcher.getQueue() != null)
                {
                    worker.launcher.getQueue().add(request);
                }

                break;

        }
    }
}
