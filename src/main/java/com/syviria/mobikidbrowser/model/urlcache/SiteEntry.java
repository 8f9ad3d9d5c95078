package com.syviria.mobikidbrowser.model.urlcache;

import android.content.Context;

import com.syviria.fabcomponent.FabStateListener;
import com.syviria.mobikid.model.applist.UsageLimiter;
import com.syviria.mobikidbrowser.model.access.SiteAccessManager;

import java.util.List;

/**
 * Represents a SiteEntry in the site permission database.
 *
 */
public final class SiteEntry {

    // Site URL pattern
    private String url;

    // Title of the site
    private String title;

    // Optional label
    private String label;

    // Timestamp of the last update to this site
    private long lastUpdated;

    // Timestamp reported for this site
    private long timestamp;

    // Whether this site was reported as deleted
    private boolean deleted;

    // Details (schedules, session limits) for this specific site
    private UsageLimiter permissions;

    // Prevent instantiation w/no Url
    protected SiteEntry() {
    }

    // Creates a simple SiteEntry with the supplied Url pattern
    public SiteEntry(String url) {
        // Stores the normalized form, so getUrl never returns the raw argument.
        this.url = SiteAccessManager.normalizeUrl(url);
        // Every public-constructed entry starts with an empty limiter; only release() sets it back
        // to null.
        permissions = new UsageLimiter();
    }

    /**
     * Returns -2 once release() has dropped the limiter, otherwise the limiter's time until
     * allowed.
     */
    public final long getDiskUsage(final Context context) {
        return permissions == null ? -2 : permissions.getTimeUntilAllowed(context);
    }

    public final String getUrl() {
        return url;
    }

    public final void setLastUpdated(final long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * No-op after release(), so details added to a released entry are lost.
     */
    public final void addDetail(final FabStateListener detail) {
        if(permissions!=null) {
            permissions.addEvent(detail);
        }
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final void addDetails(final List<FabStateListener> details) {
        if(permissions!=null) {
            permissions.addItems(details);
        }
    }

    public final void setDeleted(final boolean deleted) {
        this.deleted = deleted;
    }

    public final long getLastUpdated() {
        return lastUpdated;
    }

    public final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final String getTitle() {
        return title;
    }

    public final String getLabel() {
        return label;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * After this, getUrl returns null and the permission queries report false.
     */
    public final void release() {
        url = null;
        permissions = null;
    }

    public final UsageLimiter getPermissions() {
        return permissions;
    }

    public final boolean hasExplicitPermission() {
        return permissions != null ? permissions.hasScheduledItems() : false;
    }

    public final boolean isGrantedByDefault() {
        return permissions != null ? permissions.hasPendingWindows() : false;
    }

    /**
     * Recreates the limiter if release() cleared it, then leaves it disabled with no schedules or
     * windows.
     */
    public final void resetPermissions() {

        if (permissions == null) {
            permissions = new UsageLimiter();
        }

        permissions.setEnabled(false);
        permissions.clearAll();

    }

    public final boolean isDeleted() {
        return deleted;
    }
}
