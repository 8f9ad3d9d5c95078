package com.syviria.mobikid.model.request;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.error.PageError;

// Ignores errors of the request it is attached to
final class EmptyHandler implements ErrorListener {
    /**
     * The owner is not kept.
     */
    EmptyHandler(RequestManager owner) {

    }

    /**
     * No listener is told and the request is not completed here.
     */
    @Override
    public final void onError(PageError error, Request request, int code) {

    }
}
