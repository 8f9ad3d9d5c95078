/*
 * Handles a failed request. It takes the RequestItem from the request tag and drops its id from
 * the owner's pending ids. It then gives the PageError to the item's listener once, clears the
 * listener, and completes the request.
 */
package com.syviria.mobikid.model.request;

import com.syviria.framework.cache.CompletableRequest;
import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.error.PageError;

final class ErrorHandler2 implements ErrorListener {
    private RequestManager owner;

    ErrorHandler2(RequestManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(PageError error, Request request, int code) {
        try {
            RequestItem item = (RequestItem)request.getTag();
            this.owner.pendingIds.remove(item.getId());
            if(item.getListener() != null) {
                try {
                    // Listener failures are swallowed, so the listener is still cleared and the
                    // request is still completed.
                    item.getListener().onRequestComplete(item, error);
                } catch (Throwable ignored) {
                    ;
                }

                item.setListener(null);
            }
        } catch (Throwable ignored) {
            ;
        }

        try {
            ((CompletableRequest)request).complete();
        } catch (Throwable ignored) {
            ;
        }

    }
}
