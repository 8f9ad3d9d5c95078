package com.syviria.framework.cache2;

import com.syviria.framework.cache.StringRequest;
import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache.core.ResponseListener;

/**
 * A text request whose answer is JSON text, handed over as the String it came as.
 */
public class StringGsonRequest extends StringRequest {

    public StringGsonRequest(int method, String url, ResponseListener<String> listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
