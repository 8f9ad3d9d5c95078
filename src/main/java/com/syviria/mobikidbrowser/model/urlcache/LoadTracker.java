/*
 * Collects per-page load state: the site entry, a stat event, the current URL with its status, the
 * last URL loaded with a positive status, and a timer started by startTimer that is measured from
 * device boot rather than wall-clock time.
 */
package com.syviria.mobikidbrowser.model.urlcache;

import android.os.SystemClock;

import com.syviria.mobikid.stats.StatEvent;

public final class LoadTracker {

    private StatEvent listener;
    private SiteEntry site;
    private long statusCode;
    private String url;
    private String lastSuccessfulUrl;

    private long startTime;

    /**
     * Returns the status last passed to setPage, widened to long; 0 before any setPage call.
     */
    public final long getAllowedTime() {
        return statusCode;
    }

    public final void setStatEvent(final StatEvent listener) {
        this.listener = listener;
    }

    public final void setSite(final SiteEntry site) {
        this.site = site;
    }

    public final void setPage(final String url, final int status) {

        this.url = url;
        this.statusCode = status;

        // A status of 0 or below updates only the current URL, e.g. setPage("a", 1) then
        // setPage("b", 0) leaves getUrl "b" and getLastGoodUrl "a".
        if (status > 0) {
            this.lastSuccessfulUrl = url;
        }

    }

    public final String getUrl() {
        return url;
    }

    public final String getLastGoodUrl() {
        return lastSuccessfulUrl;
    }

    public final StatEvent getStatEvent() {
        return listener;
    }

    public final void startTimer() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns 0 before startTimer. elapsedRealtime keeps counting through deep sleep, e.g.
     * startTimer at 5000 and a call at 8200 gives 3200 ms.
     */
    public final long getTimeSpent() {
        return startTime > 0 ? SystemClock.elapsedRealtime() - startTime : 0;
    }

    public final SiteEntry getSite() {
        return site;
    }

}
