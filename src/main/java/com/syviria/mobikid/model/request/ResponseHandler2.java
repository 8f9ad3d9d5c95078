/*
 * Handles a reply to a permission request, which ResponseParser parses and which succeeds only
 * when the status is 1. On success, the RequestItem from the request tag moves from the owner's
 * pending ids into requestsById. The app or site it names is created locally if unknown and its
 * last request is stored. Any schedule items in the reply replace the stored ones, and then the
 * listener's onRequestStart runs. Otherwise the listener gets onRequestComplete with no error. The
 * request is completed in both paths.
 */
package com.syviria.mobikid.model.request;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.syviria.fabcomponent.FabStateListener;
import com.syviria.framework.cache.CompletableRequest;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.ResponseListener;
import com.syviria.framework.cache.core.error.PageError;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.DailyLimit;
import com.syviria.mobikid.model.applist.TimeWindow;
import com.syviria.mobikid.model.applist.UsageLimiter;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikidbrowser.model.urlcache.SiteEntry;

import java.io.InputStream;
import java.io.InputStreamReader;

final class ResponseHandler2 implements ResponseListener {
    private RequestManager owner;

    ResponseHandler2(RequestManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object data, Request request, int code) {
        Response response = null;
        InputStream stream = (InputStream)data;
        long requestId = 0L;
        // Stays 0 if parsing throws or the status is anything but 1, which sends control to the
        // failure branch.
        int success = 0;

        try {
            new ResponseParser();
            response = ResponseParser.parseResponse(new JsonReader(new InputStreamReader(stream)));
            if(response.getStatus() == 1) {
                ++success;
                requestId = response.getRequestId();
            }
        } catch (Throwable ignored) {
            ;
        }

        RequestItem item;
        if(success == 1) {
            item = (RequestItem)request.getTag();

            try {
                // An error anywhere in this block skips the remaining steps, but control still
                // reaches the listener call and the completion below.
                item.setResultCode(ServerTime.currentServerTime());
                item.setRequestId(requestId);
                this.owner.requestsById.put(item.getId(), item);
                this.owner.pendingIds.remove(item.getId());

                // Make sure the app or site of the request is known locally
                try {
                    if(item.isInstall()) {
                        // For installs, the app is only looked up or created when
                        // getDelayIfInstall is 0; the app's usage time then becomes the item's
                        // delay.
                        if(item.getDelayIfInstall() == 0L) {
                            AppEntry app = this.owner.launcher.getDataManager().findApp(item.getId());
                            if(app == null) {
                                PackageManager packageManager = this.owner.launcher.getContext().getPackageManager();
                                ApplicationInfo info = null;

                                try {
                                    // Info stays null if the package cannot be looked up, and the
                                    // AppEntry is still built with it.
                                    info = packageManager.getApplicationInfo(item.getId(), 0);
                                } catch (Throwable ignored) {
                                    ;
                                }

                                app = new AppEntry(this.owner.launcher.getContext(), packageManager, info);
                                app.resetLimiter();
                                // The value returned by insertApplication is kept as the app's
                                // usage time and later serves as the store key for its schedule.
                                app.setUsageTime(this.owner.launcher.getDataManager().getPackageRepo().insertApplication(app, true));
                                this.owner.launcher.getDataManager().getAppMap().put(app.getPackageName(), app);
                            }

                            item.setDelay(app.getUsageTime());
                        }
                    } else if(item.isBrowse() && item.getDelay() == 0L) {
                        SiteEntry site = this.owner.launcher.getDataManager().getBrowserModel().getSiteRecord(item.getId());
                        if(site == null) {
                            site = new SiteEntry(item.getId());
                            site.resetPermissions();
                            site.setLastUpdated(this.owner.launcher.getDataManager().getPackageRepo().insertSite(site.getUrl(), "", 0L, site.getTitle(), true));
                            if(RequestManager.DEBUG) {
                                (new StringBuilder("Adding new SiteData ")).append(site.getUrl());
                            }

                            this.owner.launcher.getDataManager().getBrowserModel().saveSite(site.getUrl(), site);
                        }

                        item.setDelay(site.getLastUpdated());
                    }
                } catch (Throwable ignored) {
                    ;
                }

                // Written only once: a non-zero start time means the last request is already
                // stored.
                if(item.getStartTime() == 0L) {
                    item.setStartTime(this.owner.launcher.getDataManager().getPackageRepo().insertLastRequest(item, true));
                }

                // Replace the stored schedule of the app or site with the granted one
                if(response.getItems() != null && response.getItems().size() > 0) {
                    // appId is set only for installs and siteId only for sites, so at most one of
                    // them is non-zero.
                    long appId = 0L;
                    long siteId = 0L;
                    UsageLimiter limiter;
                    if(item.isInstall()) {
                        AppEntry app = this.owner.launcher.getDataManager().findApp(item.getId());
                        appId = app.getUsageTime();
                        limiter = app.getLimiter();
                        limiter.clearAll();
                    } else {
                        SiteEntry site = this.owner.launcher.getDataManager().getBrowserModel().getSiteRecord(item.getId());
                        siteId = site.getLastUpdated();
                        site.resetPermissions();
                        limiter = site.getPermissions();
                    }

                    UsageStore store = this.owner.launcher.getDataManager().getPackageRepo();
                    // Old allow times and hour limits are deleted before the new ones are
                    // inserted. The flag passed is false for apps and true for sites, and deletion
                    // is skipped when the key is 0.
                    if(appId != 0L) {
                        store.removeAllAllowTimes(appId, false, true);
                        store.removeAllHours(appId, false, true);
                    } else if(siteId != 0L) {
                        store.removeAllAllowTimes(siteId, true, true);
                        store.removeAllHours(siteId, true, true);
                    }

                    // Every item goes to the limiter, but only DailyLimit and TimeWindow items are
                    // also written to the store; for example, one limit and two windows give one
                    // hours row and two allow rows.
                    for(int index = 0; index < response.getItems().size(); ++index) {
                        FabStateListener event = response.getItems().get(index);
                        if(event instanceof DailyLimit) {
                            DailyLimit limit = (DailyLimit)event;
                            store.insertTimeHours(appId, siteId, limit.getLimitMs(), limit.getDay(), limit.getUsedMs(), true);
                        } else if(event instanceof TimeWindow) {
                            TimeWindow window = (TimeWindow)event;
                            store.insertTimeAllow(appId, siteId, window.getStartMs(), window.getEndMs(), window.getDay(), window.getElapsed(), true);
                        }

                        limiter.addEvent(event);
                    }

                    // The limiter is enabled when it has scheduled items, and otherwise only if it
                    // has blocking items.
                    if(limiter.hasScheduledItems()) {
                        limiter.setEnabled(true);
                    } else {
                        limiter.setEnabled(limiter.hasBlockingItems());
                    }
                }
            } catch (Throwable ignored) {
                ;
            }

            // On success the listener is told the request started and is not cleared, unlike in
            // the failure path.
            if(item.getListener() != null) {
                try {
                    item.getListener().onRequestStart(item);
                } catch (Throwable ignored) {
                    ;
                }
            }
        } else {
            // Rejected or unparsable reply: the request is no longer pending, and the listener gets
            // an error with no PageError and is then cleared, so it is told only once.
            try {
                item = (RequestItem)request.getTag();
                this.owner.pendingIds.remove(item.getId());
                if(item.getListener() != null) {
                    try {
                        item.getListener().onRequestComplete(item, (PageError)null);
                    } catch (Throwable ignored) {
                        ;
                    }

                    item.setListener(null);
                }
            } catch (Throwable ignored) {
                ;
            }
        }

        // Runs after both branches, and its errors are swallowed.
        try {
            ((CompletableRequest)request).complete();
        } catch (Throwable ignored) {
            ;
        }

    }
}
