package com.syviria.framework.cache;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache.core.ResponseListener;
import com.syviria.framework.cache.core.error.PageError;

/**
 * Uploads a file, with the parameters, as a multipart form (the file in the part "file"); the
 * answer is handed over as text.
 */
public class FileUploadRequest extends StringRequest {

    private String filePath;
    private final String boundary = MultipartBody.newBoundary();

    public FileUploadRequest(int method, String url, ResponseListener<String> listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Sets the file to upload.
     */
    public final void setFilePath(String path) {
        this.filePath = path;
    }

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
}
