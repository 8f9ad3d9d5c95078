package com.syviria.framework.cache2;

import com.syviria.framework.cache.core.error.PageError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The {@link Network} over HttpURLConnection. The session cookies live in the cookie manager: every
 * request sends the cookies stored for its address, and every answer's Set-Cookie headers are
 * stored, so the session the login opens is kept by the requests after it.
 */
public final class UrlConnectionNetwork implements Network {

    private final CookieManager cookieManager;
    private final ByteArrayPool pool = new ByteArrayPool(4096);

    /**
     * @param cookieManager keeps the session cookies; null sends and keeps none
     */
    public UrlConnectionNetwork(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public final NetworkResponse performRequest(Request<?> request) throws PageError {
        while (true) {
            HttpURLConnection connection = null;
            int statusCode = 0;
            Map<String, String> responseHeaders = Collections.emptyMap();
            byte[] body = null;
            try {
                URL url = new URL(request.getUrl());
                connection = openConnection(url, request);

                statusCode = connection.getResponseCode();
                if (statusCode == -1) {
                    throw new IOException("Could not retrieve response code from HttpUrlConnection.");
                }
                responseHeaders = readHeaders(connection);
                storeCookies(url, connection.getHeaderFields());

                if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // The body is the cached one; the new headers win over the cached ones.
                    CacheEntry entry = request.getCacheEntry();
                    if (entry == null) {
                        return new NetworkResponse(statusCode, null, responseHeaders, true);
                    }
                    Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                    headers.putAll(entry.getResponseHeaders());
                    headers.putAll(responseHeaders);
                    return new NetworkResponse(statusCode, entry.getData(), headers, true);
                }

                body = readBody(connection, statusCode, request.getMethod());
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException("Unexpected response code " + statusCode);
                }
                return new NetworkResponse(statusCode, body, responseHeaders, false);
            } catch (SocketTimeoutException e) {
                attemptRetry("socket", request, new PageError("Timeout", e));
            } catch (MalformedURLException e) {
                throw new PageError("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                if (statusCode == 0) {
                    // no answer at all
                    throw new PageError("No connection", e);
                }
                NetworkResponse networkResponse = new NetworkResponse(statusCode, body, responseHeaders, false);
                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    // the session may have been renewed meanwhile
                    attemptRetry("auth", request, new PageError(networkResponse));
                } else {
                    throw new PageError(networkResponse);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Lets the request's retry policy decide on another attempt.
     *
     * @throws PageError the error, when no attempt is left
     */
    private static void attemptRetry(String prefix, Request<?> request, PageError error) throws PageError {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        int oldTimeout = request.getTimeoutMs();
        try {
            retryPolicy.retry(error);
        } catch (PageError e) {
            request.addMarker(prefix + "-timeout-giveup [timeout=" + oldTimeout + "]");
            throw e;
        }
        request.addMarker(prefix + "-retry [timeout=" + oldTimeout + "]");
    }

    private HttpURLConnection openConnection(URL url, Request<?> request) throws IOException, PageError {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(true);

        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }

        CacheEntry entry = request.getCacheEntry();
        if (entry != null) {
            // revalidate the stale cache entry
            if (entry.getEtag() != null) {
                connection.addRequestProperty("If-None-Match", entry.getEtag());
            }
            if (entry.getLastModified() != null) {
                connection.addRequestProperty("If-Modified-Since", entry.getLastModified());
            }
        }

        addCookies(url, connection);

        switch (request.getMethod()) {
            case Request.GET:
                connection.setRequestMethod("GET");
                break;
            case Request.DELETE:
                connection.setRequestMethod("DELETE");
                break;
            case Request.POST:
                connection.setRequestMethod("POST");
                addBody(connection, request);
                break;
            case Request.PUT:
                connection.setRequestMethod("PUT");
                addBody(connection, request);
                break;
            case Request.HEAD:
                connection.setRequestMethod("HEAD");
                break;
            case Request.OPTIONS:
                connection.setRequestMethod("OPTIONS");
                break;
            case Request.TRACE:
                connection.setRequestMethod("TRACE");
                break;
            case Request.PATCH:
                // HttpURLConnection knows no PATCH
                connection.setRequestMethod("POST");
                connection.addRequestProperty("X-HTTP-Method-Override", "PATCH");
                addBody(connection, request);
                break;
            default:
                throw new IllegalStateException("Unknown method type " + request.getMethod());
        }
        return connection;
    }

    private static void addBody(HttpURLConnection connection, Request<?> request) throws IOException, PageError {
        byte[] body = request.getBody();
        if (body == null) {
            body = new byte[0];
        }
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(body.length);
        connection.addRequestProperty("Content-Type", request.getBodyContentType());
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    /**
     * Sends the cookies the manager holds for this address.
     */
    private void addCookies(URL url, HttpURLConnection connection) throws IOException {
        if (cookieManager == null) {
            return;
        }
        URI uri = toUri(url);
        if (uri == null) {
            return;
        }
        Map<String, List<String>> cookies = cookieManager.get(uri, new HashMap<String, List<String>>());
        for (Map.Entry<String, List<String>> header : cookies.entrySet()) {
            if (header.getValue() == null || header.getValue().isEmpty()) {
                continue;
            }
            StringBuilder value = new StringBuilder();
            for (String cookie : header.getValue()) {
                if (value.length() > 0) {
                    value.append("; ");
                }
                value.append(cookie);
            }
            connection.addRequestProperty(header.getKey(), value.toString());
        }
    }

    /**
     * Keeps the cookies the answer sets.
     */
    private void storeCookies(URL url, Map<String, List<String>> headers) throws IOException {
        if (cookieManager == null || headers == null) {
            return;
        }
        URI uri = toUri(url);
        if (uri != null) {
            cookieManager.put(uri, headers);
        }
    }

    private static URI toUri(URL url) {
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static Map<String, String> readHeaders(HttpURLConnection connection) {
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // the status line has no name
            if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
                headers.put(header.getKey(), header.getValue().get(0));
            }
        }
        return headers;
    }

    /**
     * @return the whole body; empty for HEAD and for answers without one
     */
    private byte[] readBody(HttpURLConnection connection, int statusCode, int method) throws IOException {
        if (method == Request.HEAD || (statusCode >= 100 && statusCode < 200) || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            return new byte[0];
        }
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            if (statusCode < 400) {
                throw e;
            }
            // 4xx and 5xx answers come on the error stream
            in = connection.getErrorStream();
        }
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = pool.getBuf(1024);
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // the body is read already
            }
            pool.returnBuf(buffer);
        }
    }
}
