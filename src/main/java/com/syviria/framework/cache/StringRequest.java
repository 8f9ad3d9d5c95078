package com.syviria.framework.cache;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache.core.ResponseListener;
import com.syviria.framework.cache2.NetworkResponse;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache2.Response;

import java.io.UnsupportedEncodingException;

/**
 * A request whose answer is handed over as text, decoded with the charset the answer names.
 */
public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, ResponseListener<String> listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.getData() != null ? response.getData() : new byte[0];
        String parsed;
        try {
            parsed = new String(data, parseCharset(response.getHeaders()));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(data);
        }
        return Response.success(parsed, parseCacheHeaders(response));
    }
}
