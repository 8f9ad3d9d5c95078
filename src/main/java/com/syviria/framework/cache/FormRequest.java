package com.syviria.framework.cache;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache.core.ResponseListener;
import com.syviria.framework.cache2.NetworkResponse;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache2.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sends its parameters as a form; the answer is handed over as a stream the handler completes.
 */
public class FormRequest extends Request<InputStream> implements CompletableRequest {

    private volatile InputStream answer;

    public FormRequest(int method, String url, ResponseListener<InputStream> listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.getData() != null ? response.getData() : new byte[0];
        answer = new ByteArrayInputStream(data);
        return Response.success(answer, parseCacheHeaders(response));
    }

    @Override
    public final void complete() {
        closeAnswer();
        finish();
    }

    /**
     * Lets the request go: nothing more is delivered to its listeners, and the answer is closed.
     */
    public final void release() {
        cancel();
        clearListeners();
        closeAnswer();
    }

    private void closeAnswer() {
        InputStream in = answer;
        answer = null;
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to release
            }
        }
    }
}
