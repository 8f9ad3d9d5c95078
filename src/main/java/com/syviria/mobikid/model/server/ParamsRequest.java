/*
 * Server request for the time-constants endpoint. It takes no input and sends no parameters. It
 * parses the JSON reply into a flat map of parameter names to string values, which it reports with
 * status 1.
 */
package com.syviria.mobikid.model.server;

import android.content.Context;
import android.util.Pair;

import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

import java.util.HashMap;
import java.util.Map;

public final class ParamsRequest extends ServerRequestTask {

    public ParamsRequest(Context ctx, RequestQueue queue,
            NetworkConnectivity network, ResultCallback callback) {
        super(ctx, queue, network, callback);
    }

    @Override
    protected final boolean isInputValid(Object[] params) {
        return true;
    }

    @Override
    protected final int getRequestType(Object[] params) {
        return 0;
    }

    @Override
    protected final String getRequestUrl(Object[] params) {
        return EndpointSelector.versionsTimeconstUrl;
    }

    @Override
    protected final Map getParams(Object[] params) {
        return null;
    }

    @Override
    protected final Pair<Integer, Map<String, String>> parseResponse(JsonReader reader) {
        Map<String, String> data = new HashMap<String, String>();

        // Expected shape is an object whose "params" array holds single-field objects such as
        // {"name": "value"}. Other top-level fields are skipped.
        reader.beginObject();
        while(reader.hasNext()){
            String name = reader.nextName();
            if (name.equals("params")){
                reader.beginArray();
                while (reader.hasNext()){
                    reader.beginObject();
                    // Only the first field of each array element is read as the name/value pair.
                    String param = reader.nextName();
                    // Values stay strings here and are converted to numbers by
                    // ServerConstants.parseConstants.
                    String value = reader.nextString();
                    // A repeated name overwrites the earlier value.
                    data.put(param, value);
                    reader.endObject();
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        return new Pair<Integer, Map<String, String>>(1, data);
    }

    @Override
    protected final boolean onResultFalse(Object output) {
        return false;
    }

    @Override
    protected final boolean onResultTrue(Object output) {
        return true;
    }
}
