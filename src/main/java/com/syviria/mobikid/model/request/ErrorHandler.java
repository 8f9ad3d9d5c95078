/*
 * Error callback for status-check requests: it clears the request's tag and releases the request
 * without telling the manager or any listener.
 */
package com.syviria.mobikid.model.request;

import com.syviria.framework.cache.FormRequest;
import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.error.PageError;

final class ErrorHandler implements ErrorListener
{
    ErrorHandler(RequestManager manager)
    {
        super();
    }

    @SuppressWarnings("rawtypes")
	@Override
    public final void onError(PageError error, Request target, int code)
    {
        // Each cleanup step has its own catch, so a failed tag reset still lets release run.
        try {target.setTag(null);} catch (Throwable tr) {}
        try {((FormRequest) target).release();} catch (Throwable tr) {}
    }
}
