/*
 * Runs on the request dispatcher and handles three messages. One hands over the dispatcher itself,
 * one sends a status request for a running item, and one drops an item after its timeout. It reads
 * and writes the manager's package-visible fields directly, so it shares requestsById with
 * RequestManager.
 */
package com.syviria.mobikid.model.request;

import android.os.Message;

import com.syviria.framework.cache.FormRequest;
import com.syviria.framework.cache2.DefaultRetryPolicy;
import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

final class RequestMessageHandler implements MessageListener
{
    final static int MSG_INIT = Integer.MIN_VALUE;
    final static int MSG_CHECK_STATUS = 0;
    final static int MSG_CHECK_TIMEOUT = 1;

    private RequestManager manager;

    RequestMessageHandler(RequestManager manager)
    {
        super();
        this.manager = manager;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public final void onMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_CHECK_STATUS:

                try
                {
                    // The message object must be the id string, and anything else is skipped.
                    if (msg != null && msg.obj != null && msg.obj instanceof String)
                    {
                        String idn = (String) msg.obj;

                        RequestItem item = manager.requestsById.get(idn);

                        if (item != null)
                        {
                            String url = null;

                            // App items are checked only while the app is known, and site items
                            // only while their site record exists. Otherwise no request goes out
                            // and the item stays in requestsById until something else removes it.
                            if(item.isInstall())
                            {
                                // only when the application is still known
                                if(manager.launcher.getDataManager().findApp(item.getId()) != null)
                                {
                                    // For example, request id 42 gives appStatusUrl followed by
                                    // "?request_id=42".
                                    url = EndpointSelector.appStatusUrl + "?request_id=" + String.valueOf(item.getRequestId());
                                }
                            }
                            else if(manager.launcher.getDataManager().getBrowserModel().getSiteRecord(item.getId()) != null)
                            {
                                url = EndpointSelector.siteStatusUrl + "?request_id=" + String.valueOf(item.getRequestId());
                            }

                            if(url != null)
                            {
                                FormRequest freq = new FormRequest(0, url, manager.responseCallback, manager.errorCallback);

                                freq.setRetryPolicy(new DefaultRetryPolicy((int) EndpointSelector.timeoutMillis));

                                // The item is the tag that ResponseHandler reads, so a reply
                                // reaches onRequestResult for this very item.
                                freq.setTag(item);
                                manager.launcher.getQueue().add(freq);
                            }
                        }
                    }
                }
                catch (Throwable tr)
                {

                }

                break;

            case MSG_INIT:

                // Until this runs, manager.messageHandler is null and the manager schedules
                // nothing.
                manager.messageHandler = (MessageDispatcher) msg.obj;

                break;

            case MSG_CHECK_TIMEOUT:

                RequestItem item = (RequestItem) msg.obj;

                try
                {
                    // containsValue compares with equals, which RequestItem does not override. So
                    // only the very item the timeout was set for is removed, and a newer item
                    // stored under the same id survives an old timeout.
                    if (manager.requestsById.containsValue(item))
                    {
                        manager.requestsById.remove(item.getId());
                    }
                }
                catch (Throwable tr)
                {

                }

                break;
        }
    }
}
