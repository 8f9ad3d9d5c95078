package com.syviria.framework.cache;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache.core.ResponseListener;

/**
 * A request that sends its parameters (added with addParam) and hands the answer over as text.
 */
public class ParamRequest extends StringRequest {

    public ParamRequest(int method, String url, ResponseListener<String> listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
