package com.syviria.mobikid.model.request;

import com.syviria.framework.cache.FormRequest;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.ResponseListener;
import com.syviria.framework.net.json.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Status-reply callback: parses the JSON body into a Response and, when it carries an answer,
 * passes it with the request's tagged item to RequestManager.onRequestResult.
 */
final class ResponseHandler implements ResponseListener<InputStream>
{
    private RequestManager manager;

    ResponseHandler(RequestManager manager)
    {
        super();
        this.manager = manager;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public final void onResponse(InputStream is, Request target, int code)
    {
        try
        {
            JsonReader reader = new JsonReader(new InputStreamReader(is));

            ResponseParser parser = new ResponseParser();
            Response response = parser.parseResponse(reader);

            // Replies without an answer are dropped, so the item keeps waiting for a later check
            // or push.
            if (response.isHasResponse())
            {
                manager.onRequestResult((RequestItem) target.getTag(), response);
            }
        }
        catch (Throwable tr)
        {

        }

        // Runs after parsing even when parsing failed, clearing the tag and releasing the request.
        try {target.setTag(null);} catch (Throwable tr) {}
        try {((FormRequest) target).release();} catch (Throwable tr) {}
    }
}
