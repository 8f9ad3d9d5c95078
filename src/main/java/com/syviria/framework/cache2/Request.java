package com.syviria.framework.cache2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache.core.ResponseListener;
import com.syviria.framework.cache.core.error.PageError;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * One call to the server, sent through a {@link RequestQueue}. The answer is parsed by the
 * subclass on a network thread and handed to the response listener, or the failure to the error
 * listener, through the queue's delivery.
 *
 * @param <T> the type the answer is parsed into
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    /** Method codes. */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;
    public static final int HEAD = 4;
    public static final int OPTIONS = 5;
    public static final int TRACE = 6;
    public static final int PATCH = 7;

    /** Charset of the form parameters and of text answers without one. */
    protected static final String PARAMS_ENCODING = "UTF-8";

    /** Markers of this request's way through the queue (CacheEntryTask closes it). */
    final EventLog eventLog = new EventLog();

    private final int method;
    private String url;
    private ResponseListener<T> listener;
    private ErrorListener errorListener;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    private Integer sequence;
    private RequestQueue requestQueue;
    /** Only GET answers are cached unless told otherwise. */
    private boolean shouldCache;
    private volatile boolean canceled;
    private boolean responseDelivered;
    private RetryPolicy retryPolicy;
    /** The cache entry refreshed by this request, when it came from an expired or soft-expired hit. */
    private CacheEntry cacheEntry;
    private Object tag;
    private Priority priority = Priority.NORMAL;

    /**
     * @param method one of the method codes, 0 GET to 7 PATCH
     * @param url the address
     * @param listener gets the parsed answer, may be null
     * @param errorListener gets the failure, may be null
     */
    public Request(int method, String url, ResponseListener<T> listener, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
        this.shouldCache = method == GET;
        setRetryPolicy(new DefaultRetryPolicy());
    }

    public final int getMethod() {
        return method;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public final RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** @return the timeout of the next attempt, in milliseconds */
    public final int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    /**
     * Adds a form parameter, sent in the body of a POST, PUT or PATCH.
     */
    public final void addParam(String name, String value) {
        params.put(name, value);
    }

    /**
     * Replaces the form parameters.
     */
    public final void setParams(Map<String, String> params) {
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public final Map<String, String> getParams() {
        return params;
    }

    /** @return extra request headers; none by default */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /** @return the content type of {@link #getBody()} */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + PARAMS_ENCODING;
    }

    /**
     * @return the body to send: the form parameters, url-encoded; null when there are none
     */
    public byte[] getBody() throws PageError {
        if (params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        try {
            return sb.toString().getBytes(PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new PageError("Unsupported encoding " + PARAMS_ENCODING, e);
        }
    }

    public final void setPriority(Priority priority) {
        this.priority = priority;
    }

    public final Priority getPriority() {
        return priority;
    }

    public final void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public final boolean shouldCache() {
        return shouldCache;
    }

    /** @return the key of this request's answer in the cache */
    public String getCacheKey() {
        return method == GET ? url : method + ":" + url;
    }

    final void setCacheEntry(CacheEntry entry) {
        this.cacheEntry = entry;
    }

    public final CacheEntry getCacheEntry() {
        return cacheEntry;
    }

    /**
     * Cancels the request: its answer, if any comes, is not delivered.
     */
    public void cancel() {
        canceled = true;
    }

    public final boolean isCanceled() {
        return canceled;
    }

    final void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final int getSequence() {
        if (sequence == null) {
            throw new IllegalStateException("getSequence called before setSequence");
        }
        return sequence;
    }

    /**
     * Records a step of the request's way (kept only while the queue is debugged).
     */
    public final void addMarker(String name) {
        if (EventLog.ENABLED) {
            eventLog.add(name, Thread.currentThread().getId());
        }
    }

    /**
     * Takes the request out of its queue, which releases the requests waiting for the same cache
     * key. Safe to call more than once.
     */
    public void finish() {
        finish("finish");
    }

    final void finish(final String marker) {
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
        if (EventLog.ENABLED) {
            final long threadId = Thread.currentThread().getId();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // The log is closed on the main thread, so the markers keep their order.
                new Handler(Looper.getMainLooper()).post(new CacheEntryTask(this, marker, threadId));
                return;
            }
            eventLog.add(marker, threadId);
            eventLog.finish(getLogHeader());
        }
    }

    /** @return the line the event log is summed up under */
    final String getLogHeader() {
        return (canceled ? "[X] " : "[ ] ") + getUrl() + " " + priority + " " + sequence;
    }

    final void markDelivered() {
        responseDelivered = true;
    }

    public final boolean hasHadResponseDelivered() {
        return responseDelivered;
    }

    /**
     * Parses the raw answer, on a network or cache thread.
     *
     * @return the parsed answer, or an error response
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * Gives a subclass the chance to turn a network error into a more precise one.
     */
    protected PageError parseNetworkError(PageError error) {
        return error;
    }

    /**
     * Hands the parsed answer to the response listener, on the delivery thread.
     */
    protected void deliverResponse(T response, int statusCode) {
        ResponseListener<T> l = listener;
        if (l != null) {
            l.onResponse(response, this, statusCode);
        }
    }

    /**
     * Hands the failure to the error listener, on the delivery thread.
     */
    protected void deliverError(PageError error, int statusCode) {
        ErrorListener l = errorListener;
        if (l != null) {
            l.onError(error, this, statusCode);
        }
    }

    /**
     * Drops both listeners, so nothing more is delivered to them.
     */
    protected final void clearListeners() {
        listener = null;
        errorListener = null;
    }

    /**
     * Higher priority first; within one priority, the order they were added in.
     */
    @Override
    public int compareTo(Request<T> other) {
        Priority left = getPriority();
        Priority right = other.getPriority();
        return left == right ? this.sequence - other.sequence : right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        return getLogHeader();
    }

    /**
     * @return the charset the answer's Content-Type names, UTF-8 when it names none
     */
    protected static String parseCharset(Map<String, String> headers) {
        String contentType = headerValue(headers, "Content-Type");
        if (contentType != null) {
            String[] parts = contentType.split(";");
            for (int i = 1; i < parts.length; i++) {
                String[] pair = parts[i].trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return PARAMS_ENCODING;
    }

    /**
     * Builds the cache entry of an answer from its caching headers (Date, Cache-Control, Expires,
     * ETag, Last-Modified).
     *
     * @return the entry, or null when the answer must not be cached
     */
    protected static CacheEntry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.getHeaders();

        long serverDate = parseDate(headerValue(headers, "Date"));
        long serverExpires = parseDate(headerValue(headers, "Expires"));
        long maxAge = 0;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;

        String cacheControl = headerValue(headers, "Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException e) {
                        // unreadable: treated as 0
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }

        long softExpire = 0;
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            softExpire = now + (serverExpires - serverDate);
        }

        CacheEntry entry = new CacheEntry();
        entry.setData(response.getData());
        entry.setEtag(headerValue(headers, "ETag"));
        entry.setServerDate(serverDate);
        entry.setSoftTtl(softExpire);
        entry.setTtl(softExpire);
        entry.setLastModified(headerValue(headers, "Last-Modified"));
        entry.setResponseHeaders(headers);
        return entry;
    }

    /**
     * @return the header's value, looked up without regard to case
     */
    static String headerValue(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        String value = headers.get(name);
        if (value != null) {
            return value;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * @return the RFC 1123 date in milliseconds, 0 when missing or unreadable
     */
    private static long parseDate(String date) {
        if (date == null) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date parsed = format.parse(date);
            return parsed != null ? parsed.getTime() : 0;
        } catch (ParseException e) {
            return 0;
        }
    }
}
