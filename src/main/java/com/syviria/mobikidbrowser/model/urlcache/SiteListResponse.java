/*
 * BaseResponse that also holds parsed SiteEntry objects; only the timestamp constructor creates
 * the list, so a response built from a PageError or a message returns null from getSites.
 */
package com.syviria.mobikidbrowser.model.urlcache;

import com.syviria.framework.cache.core.error.PageError;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds parsed site entry objects after downloading/parsing.
 *
 */
public final class SiteListResponse extends BaseResponse {

    private List<SiteEntry> sites;

    public SiteListResponse(long timestamp) {
        super(timestamp);
        sites = new ArrayList<>(64);
    }

    public SiteListResponse(PageError reader) {
        super(reader);
    }

    public SiteListResponse(String message) {
        super(message);
    }

    public final List<SiteEntry> getSites() {
        return sites;
    }
}
