package com.syviria.framework.cache;

import com.syviria.framework.cache.core.error.PageError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Builds a multipart/form-data body: one part per parameter, then the file.
 */
final class MultipartBody {

    private static final String CRLF = "\r\n";

    private MultipartBody() {
    }

    static String newBoundary() {
        return "----Boundary" + Long.toHexString(System.nanoTime()) + Long.toHexString(Double.doubleToLongBits(Math.random()));
    }

    /**
     * @param fileField the form name of the file part
     * @throws PageError the file cannot be read
     */
    static byte[] build(String boundary, Map<String, String> params, String fileField, String filePath) throws PageError {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                write(out, "--" + boundary + CRLF);
                write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF);
                write(out, "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
                write(out, (entry.getValue() == null ? "" : entry.getValue()) + CRLF);
            }
            File file = new File(filePath);
            write(out, "--" + boundary + CRLF);
            write(out, "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + file.getName() + "\"" + CRLF);
            write(out, "Content-Type: application/octet-stream" + CRLF + CRLF);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            write(out, CRLF + "--" + boundary + "--" + CRLF);
            return out.toByteArray();
        } catch (IOException e) {
            throw new PageError("Cannot read " + filePath, e);
        }
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }
}
