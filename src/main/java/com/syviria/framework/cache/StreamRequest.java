package com.syviria.framework.cache;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache.core.ResponseListener;
import com.syviria.framework.cache.core.error.PageError;
import com.syviria.framework.cache2.NetworkResponse;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache2.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A request whose answer is handed over as a stream over the whole body. A file may be attached:
 * it is then sent with the parameters as a multipart form.
 */
public class StreamRequest extends Request<InputStream> {

    private String filePath;
    private final String boundary = MultipartBody.newBoundary();

    public StreamRequest(int method, String url, ResponseListener<InputStream> listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * @param running true lets the answer be kept in, and answered from, the cache
     */
    public final void setRunning(boolean running) {
        setShouldCache(running);
    }

    /**
     * Sends the file in the body, as the form part "file".
     */
    public final void attachFile(String path) {
        this.filePath = path;
    }

    /** @return the attached file, null when none */
    public final String getFilePath() {
        return filePath;
    }

    @Override
    public String getBodyContentType() {
        if (filePath == null) {
            return super.getBodyContentType();
        }
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws PageError {
        if (filePath == null) {
            return super.getBody();
        }
        return MultipartBody.build(boundary, getParams(), "file", filePath);
    }

    @Override
    protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.getData() != null ? response.getData() : new byte[0];
        return Response.<InputStream>success(new ByteArrayInputStream(data), parseCacheHeaders(response));
    }
}
