/*
 * Runnable started on a new thread after an additional-time request gets a non-zero answer; it
 * reports the item to its listener once and then detaches the listener.
 */
package com.syviria.mobikid.model.request;

/**
 * notifies the listener of a finished request and detaches it
 */
final class RequestCompletionTask implements Runnable
{
    private RequestItem request;
    RequestCompletionTask(RequestManager manager, RequestItem request)
    {
        super();

        this.request = request;
    }

    @Override
    public final void run()
    {
        try
        {
            if (request != null && request.getListener() != null)
            {
                // The success flag passed is isInstall(). Clearing the listener afterwards keeps a
                // second run from reporting again.
                request.getListener().onRequestUpdate(request, request.isInstall());
                request.setListener(null);
            }
        }
        catch (Throwable tr)
        {

        }
    }
}
