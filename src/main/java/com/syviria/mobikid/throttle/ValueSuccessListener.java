/*
 * Parses the ping response as a JSON object and passes its integer "value" to
 * ThrottleCallback.onValue.
 */
package com.syviria.mobikid.throttle;

import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ValueSuccessListener implements ResponseListener
{
    private ThrottleCallback callback;

    ValueSuccessListener(RequestWorker requestWorker, ThrottleCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response, Request request, int mode)
    {
        // The response must be a String; any other type throws ClassCastException outside the try.
        String value = (String) response;
        try
        {
            JSONObject json = new JSONObject(value);

            // For {"value":1} this passes 1; a missing key throws JSONException and is handled
            // like malformed JSON.
            int val = json.getInt("value");

            callback.onValue(val);
        }
        catch (JSONException e)
        {
            // Malformed JSON counts as an answer without a value, as a failed ping does.
            e.printStackTrace();
            callback.onSuccess();
        }
    }
}
