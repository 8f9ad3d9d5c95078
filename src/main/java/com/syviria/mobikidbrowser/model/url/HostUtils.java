package com.syviria.mobikidbrowser.model.url;

import com.syviria.mobikidbrowser.model.urlcache.UrlCache;

import java.net.URL;

public final class HostUtils {

    private HostUtils() {
    }

    /**
     * The host part of a URL, read the way the site rules read it (a missing scheme counts as
     * http). Null when the text is not a URL.
     */
    public static String getHost(String url) {
        URL parsed = UrlCache.parseUrl(url);
        return parsed != null ? parsed.getHost() : null;
    }
}
