/*
 * Tracks each browser tab's current page, matches it against cached site entries, charges time
 * spent on each site, and decides whether a tab's page is allowed. Tab events (addTab,
 * onTabPageCorrectLoading, onTabPageLoaded, removeTab) update a map of LoadTracker objects under
 * one lock, and onTabPageLoaded turns a page load into a delayed message 0 carrying the tab id.
 * handlePageLoaded then closes the old statistic event, charges the previous site, resolves the
 * new one, and either unblocks and starts the parked download or blocks and notifies the
 * controller. A download requested while downloads are blocked is parked in a new tab as a
 * PendingDownload and is enqueued with the system DownloadManager only after that tab's page is
 * allowed. Site entries live in a UrlCache of path trees, filled by saveSite, saveSiteList and a
 * RemoteFetchTask started from startSiteLoader, while access requests go through the
 * RequestManager.
 */
package com.syviria.mobikidbrowser.model.access;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.statistics.StatisticEvent;
import com.syviria.framework.statistics.StatisticsManager;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.model.app.AppModel;
import com.syviria.mobikid.model.controlls.ControlCallbacks;
import com.syviria.mobikid.model.controlls.TextValidator;
import com.syviria.mobikid.model.dialogs.SessionStore;
import com.syviria.mobikid.model.dialogs.UserSession;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.model.request.RequestItem;
import com.syviria.mobikid.model.request.RequestListener;
import com.syviria.mobikid.model.request.RequestManager;
import com.syviria.mobikid.model.server.PinSetting;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.stats.StatEvent;
import com.syviria.mobikidbrowser.BrowserActivity;
import com.syviria.mobikidbrowser.model.urlcache.LoadTracker;
import com.syviria.mobikidbrowser.model.urlcache.PathTree;
import com.syviria.mobikidbrowser.model.urlcache.RemoteFetchTask;
import com.syviria.mobikidbrowser.model.urlcache.SiteEntry;
import com.syviria.mobikidbrowser.model.urlcache.UrlCache;
import com.syviria.mobikidbrowser.model.util.UiUtils;
import com.syviria.mobikid.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.mozilla.gecko.AppConstants;
import org.mozilla.gecko.EventDispatcher;
import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.np;
import org.mozilla.gecko.oh;
import org.mozilla.gecko.util.p;

public final class SiteAccessManager
{
    static final boolean DEBUG = FrameworkConfig.DEBUG;
    private StatisticsManager recordSink;
    /**
     * When true, handlePageLoaded unblocks downloads for any loaded page without looking up its
     * site, but it does not call startDownload.
     */
    boolean unlocked = false;
    boolean enabled = false;
    /**
     * The single parked download, tied to the tab opened for it; startDownload and
     * clearPendingDownload set it back to null.
     */
    PendingDownload download;
    /**
     * Written only by setDownloadBlock; while true, startDownload returns at once and
     * onDownloadCanStart parks new requests in a fresh tab.
     */
    boolean downloadBlocked = false;
    /**
     * Receives the block, unblock and download outcome callbacks; null until setController runs
     * and again after unregisterListeners.
     */
    ControlCallbacks controller;
    private UrlCache historyStore;
    private RequestManager urlStore;
    LauncherContext launcher;
    private Context context;
    /**
     * App statistic event that attachActivity opens and clearAllTabs closes with an end time.
     */
    private StatEvent pendingRequest;
    /**
     * Carries delayed messages 0, 1, 2 and 4; destroy cancels messages 1 and 2, releases it and
     * sets it to null.
     */
    MessageDispatcher handler;
    private long lastSyncTime;
    BrowserActivity browserActivity;
    /**
     * Maps tab id to its LoadTracker; changed under lock by the tab methods and set to null by
     * destroy.
     */
    HashMap<Integer, LoadTracker> tabStates;
    private MessageListener handlerCallback = new HandlerCallback(this);
    private p geckoListener = new GeckoListener(this);
    private oh tabsListener = new TabsListener(this);
    private TextValidator eventListener = new EventListener(this);
    /**
     * Monitor for tabStates and the trackers in it; handlePageLoaded, the tab methods,
     * clearAllTabs, refreshSites and the exhausted-site branch of handleDownloadTime all
     * synchronize on it.
     */
    final Object lock;
    
    /**
     * Restores lastSyncTime from the value stored under "tis_sites", the key setLastSyncTime
     * writes, and starts the MessageDispatcher thread that delivers messages to handlerCallback;
     * context stays null, so getContext reads the launcher instead.
     */
    public SiteAccessManager(final LauncherContext launcherContext, final boolean enabled) {
        this.launcher = launcherContext;
        this.context = null;
        this.enabled = enabled;
        this.historyStore = new UrlCache();
        this.lastSyncTime = com.syviria.mobikid.utils.AppHelpers.f((Context)launcherContext, "tis_sites");
        this.tabStates = new HashMap<Integer, LoadTracker>(24);
        this.lock = new Object();
        MessageDispatcher.startThread("SiteAccessManager", SiteAccessManager.DEBUG, this.handlerCallback, Integer.MIN_VALUE, 10);
    }
    
    /**
     * Sends a site statistic event for s and returns it so the caller can later set its end time;
     * granted > 0 is recorded as 0 and anything else as 1. Returns null when no recordSink is set
     * or when sending throws, so callers must accept a null event.
     */
    private StatEvent submitSiteRequest(final String s, final long granted) {
        try {
            if (this.recordSink != null) {
                final StatEvent site = StatEvent.newSite(s);
                if (granted > 0L) {
                    site.setGranted(0L);
                }
                else {
                    site.setGranted(1L);
                }
                final StatisticEvent create = StatisticEvent.create(site);
                this.recordSink.send(create);
                return site;
            }
        }
        catch (Throwable t) {}
        return null;
    }
    
    public static String normalizeUrl(String s) {
        s = s.trim();
        if (s.startsWith("http://")) {
            s = s.replace("http://", "");
        }
        else if (s.startsWith("https://")) {
            s = s.replace("https://", "");
        }
        final int lastIndex = s.lastIndexOf(63);
        if (lastIndex != -1) {
            s = s.substring(0, lastIndex);
        }
        if (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        // Checked after the "/" strip, so "host/a/#", which does not end in "/", loses "/#" here
        // and becomes "host/a".
        if (s.endsWith("/#")) {
            s = s.substring(0, s.length() - 2);
        }
        return s;
    }
    
    /**
     * Sends an event that has already been built, such as one from submitSiteRequest that now has
     * its end time; does nothing without a recordSink and ignores send failures.
     */
    private void sendStatEvent(final StatEvent statEvent) {
        if (this.recordSink != null) {
            try {
                final StatisticEvent create = StatisticEvent.create(statEvent);
                this.recordSink.send(create);
            }
            catch (Throwable t) {}
        }
    }
    
    /**
     * Deletes stored site rows by id; a null store makes the call do nothing.
     */
    public static void removeEntries(final UsageStore usageStore, final List<Long> list) {
        if (usageStore != null) {
            usageStore.deleteSites(list);
        }
    }
    
    /**
     * Forgets the parked download only when it belongs to tabId, so closing some other tab leaves
     * it parked.
     */
    static void clearPendingDownload(final SiteAccessManager manager, final int tabId) {
        if (manager.download != null && tabId == manager.download.getTabId()) {
            manager.download = null;
        }
    }
    
    // Handles the delayed page-loaded message; message.obj holds the tab id.
    static void handlePageLoaded(final SiteAccessManager manager, final Message message) {
        try {
            synchronized (manager.lock) {
                final int tabId = (Integer)message.obj;
                // A message for a tab removed after the message was posted finds no tracker and is
                // dropped.
                if (manager.tabStates.containsKey(tabId)) {
                    final LoadTracker loadTracker = manager.tabStates.get(tabId);
                    if (manager.unlocked) {
                        manager.setDownloadBlock(false);
                        manager.controller.onEnabledChanged(false);
                    }
                    else if (loadTracker.getUrl() != null && UiUtils.isUrlValid(loadTracker.getUrl())) {
                        manager.setDownloadBlock(false);
                        if (manager.controller != null) {
                            manager.controller.onEnabledChanged(false);
                        }
                        manager.startDownload(tabId);
                    }
                    else {
                        // Closes the previous page's statistic event before the tracker moves on
                        // to the new page.
                        final StatEvent statEvent = loadTracker.getStatEvent();
                        if (statEvent != null) {
                            statEvent.setEnd(ServerTime.currentServerTime());
                            manager.sendStatEvent(statEvent);
                            loadTracker.setStatEvent(null);
                        }
                        SiteEntry site = loadTracker.getSite();
                        // The previous site gets this tracker's time only when at most one tracker
                        // holds it; the count includes this tab, so another open tab on the same
                        // site keeps timing it instead.
                        if (site != null && manager.isSingleTabOnSite(site, false)) {
                            manager.handleDownloadTime(site, (int)loadTracker.getTimeSpent());
                        }
                        if (loadTracker.getUrl() != null) {
                            // The site is resolved again from the tracker URL. If no entry
                            // matches, the tracker's site is cleared.
                            site = manager.findSiteForUrl(loadTracker.getUrl());
                        }
                        loadTracker.setSite(site);
                        // Restarting the timer here makes the next charge for this tab cover only
                        // the time since this load.
                        loadTracker.startTimer();
                        long diskUsage;
                        if (site != null) {
                            diskUsage = site.getDiskUsage(manager.browserActivity);
                        }
                        else {
                            diskUsage = -2L;
                        }
                        // The site's getDiskUsage value is used as the page time, or -2 when no
                        // site matched; a -1 becomes 0 when getRemainingBlockTime finds a request
                        // for the URL (result 0 or more). Example: -1 with a pending request gives
                        // 0, while -1 with no request stays -1.
                        final long siteTime = diskUsage == -1L && manager.getRemainingBlockTime(loadTracker.getUrl()) >= 0L ? 0L : diskUsage;
                        loadTracker.setPage(loadTracker.getUrl(), (int)siteTime);
                        // The granted flag of the new event comes from getAllowedTime as it stands
                        // after setPage.
                        loadTracker.setStatEvent(manager.submitSiteRequest(loadTracker.getUrl(), loadTracker.getAllowedTime()));
                        // A positive allowed time unblocks downloads and starts this tab's parked
                        // download. Zero or less reports the tab, URL and value to the controller,
                        // blocks downloads and sends message 2.
                        if (loadTracker.getAllowedTime() > 0L) {
                            if (SiteAccessManager.DEBUG) {
                                new StringBuilder("onMSGPageLoaded unblock for ").append(loadTracker.getUrl()).append(" TIME= ").append(loadTracker.getAllowedTime());
                            }
                            manager.setDownloadBlock(false);
                            if (manager.controller != null) {
                                manager.controller.onEnabledChanged(false);
                            }
                            manager.startDownload(tabId);
                        }
                        else {
                            if (SiteAccessManager.DEBUG) {
                                new StringBuilder("onMSGPageLoaded BLOCK for ").append(loadTracker.getUrl()).append(" TIME= ").append(loadTracker.getAllowedTime()).append(" lastGoodUrl ").append(loadTracker.getLastGoodUrl());
                            }
                            if (manager.controller != null) {
                                manager.controller.onEvent(tabId, loadTracker.getUrl(), loadTracker.getAllowedTime());
                            }
                            manager.setDownloadBlock(true);
                            try {
                                if (manager.handler != null) {
                                    manager.handler.sendEmptyMessage(2);
                                }
                            }
                            catch (Throwable t) {}
                        }
                    }
                }
            }
        }
        catch (Throwable t) {}
    }
    
    /**
     * Parks a download only while downloads are blocked: a new tab is opened on the file URL and
     * the request is stored under that tab's id, so startDownload runs it once that tab passes
     * handlePageLoaded. A repeat of the URL already parked (compared ignoring case) opens no
     * second tab, and when downloads are not blocked nothing is parked.
     */
    static void onDownloadCanStart(final SiteAccessManager manager, final String url, final String fileName, final String mimeType) {
        if (SiteAccessManager.DEBUG) {
            new StringBuilder("onDownloadCanStart - ").append(fileName);
        }
        final boolean sameDownload = manager.download != null ? manager.download.getUrl().equalsIgnoreCase(url) : false;
        if (manager.downloadBlocked && !sameDownload) {
            final np tab = UiUtils.openTab(url, false, true);
            manager.download = new PendingDownload(tab.b(), url, mimeType, fileName);
        }
    }
    
    /**
     * Static bridge to the private setDownloadBlock.
     */
    static void updateDownloadBlock(final SiteAccessManager manager, final boolean blocked) {
        manager.setDownloadBlock(blocked);
    }
    
    /**
     * Adds n to the site's timer only while its getDiskUsage value is positive, and reads the
     * value again so the checks below see it after the charge. The interval from now minus n to
     * now is always written to the usage store; a failure there is ignored so the remaining checks
     * still run.
     */
    private void handleDownloadTime(final SiteEntry siteEntry, final int n) {
        try {
            long diskUsage = siteEntry.getDiskUsage(this.browserActivity);
            if (diskUsage > 0L) {
                siteEntry.getPermissions().getTimer().addTime(n);
                diskUsage = siteEntry.getDiskUsage(this.browserActivity);
            }
            try {
                this.getUsageStore().insertTimeSpent(0L, siteEntry.getLastUpdated(), ServerTime.currentServerTime() - n, ServerTime.currentServerTime(), 0L, true);
            }
            catch (Throwable t) {}
            if (diskUsage > 0L) {
                // Roughly one minute left on this site.
                if (diskUsage >= 59001L && diskUsage < 60001L) {
                    final String s = this.getContext().getString(R.string.time_limit_one_minute_left) + siteEntry.getUrl();
                    Handler handler;
                    if (this.launcher != null) {
                        handler = this.launcher.getHandler();
                    }
                    else {
                        final ConfigurationController configurationController = null;
                        handler = configurationController.getHandler();
                    }
                    if (handler != null) {
                        handler.post(new RemainingTimeRunnable(this, s));
                    }
                }
            }
            else {
                // Runs when the value is 0 or less. Each tab whose tracker holds this site (by
                // equals) loses its site and is reported with the exhausted value, but only while
                // the controller is not active. Callers such as removeTab already hold lock, and
                // Java monitors are reentrant, so taking it again here does not deadlock.
                synchronized (this.lock) {
                    for (final Integer n3 : this.tabStates.keySet()) {
                        final int intValue = n3;
                        final LoadTracker loadTracker = this.tabStates.get(intValue);
                        if (loadTracker != null && siteEntry.equals(loadTracker.getSite()) && !this.controller.isActive()) {
                            loadTracker.setSite(null);
                            this.setDownloadBlock(true);
                            try {
                                this.controller.onEvent(intValue, loadTracker.getUrl(), (int)diskUsage);
                            }
                            catch (Throwable t2) {}
                        }
                    }
                }
            }
        }
        catch (Throwable t3) {}
    }
    
    /**
     * The only place downloadBlocked changes after construction.
     */
    private void setDownloadBlock(final boolean downloadBlocked) {
        if (SiteAccessManager.DEBUG) {
            new StringBuilder("setDownloadBlock : ").append(downloadBlocked);
        }
        this.downloadBlocked = downloadBlocked;
    }
    
    /**
     * Counts trackers holding this same SiteEntry object (identity, not equals) and returns true
     * for a count of 0 or 1. Callers pass a site their own tab still holds, so true means no other
     * tab shows it. Example: two tabs on one site give a count of 2 and return false.
     */
    private boolean isSingleTabOnSite(final SiteEntry siteEntry, final boolean b) {
        final Iterator<LoadTracker> iterator = this.tabStates.values().iterator();
        int n = 0;
        boolean b2;
        while (true) {
            b2 = false;
            if (!iterator.hasNext()) {
                break;
            }
            final LoadTracker loadTracker = iterator.next();
            if (SiteAccessManager.DEBUG) {
                new StringBuilder("Strony w pami\u0119ci: ").append(loadTracker.getUrl());
            }
            if (loadTracker.getSite() != siteEntry) {
                continue;
            }
            ++n;
        }
        if (n <= 1) {
            b2 = true;
        }
        return b2;
    }
    
    public static String withHttpPrefix(String substring) {
        if (substring == null) {
            substring = "";
        }
        else {
            if (!substring.startsWith("http://") && !substring.startsWith("https://")) {
                substring = "http://" + substring;
            }
            if (substring.endsWith("#")) {
                substring = substring.substring(0, substring.length() - 1);
            }
        }
        return substring;
    }
    
    /**
     * Static bridge to the private startDownload.
     */
    static void startDownloadForTab(final SiteAccessManager manager, final int tabId) {
        manager.startDownload(tabId);
    }
    
    /**
     * With a launcher set, returns its data manager's app model.
     */
    static AppModel getAppModel(final SiteAccessManager manager) {
        if (manager.launcher != null) {
            return manager.launcher.getDataManager().appModel;
        }
        final ConfigurationController configurationController = null;
        return configurationController.getAppModel();
    }
    
    /**
     * Runs only for the download parked for tab n and only while downloads are unblocked;
     * otherwise it returns and the download stays parked. The file goes to the app's external
     * files directory under Downloads; if that throws IllegalStateException, the download is
     * dropped and controller.onStart is called.
     */
    private void startDownload(final int n) {
        if (this.download == null || this.downloadBlocked || n != this.download.getTabId()) {
            return;
        }
        final String a = this.download.getUrl();
        final String b = this.download.getMimeType();
        final String c = this.download.getFileName();
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(a));
        request.setMimeType(b);
        try {
            request.setDestinationInExternalFilesDir(this.getContext(), Environment.DIRECTORY_DOWNLOADS, c);
        }
        catch (IllegalStateException ex) {
            this.download = null;
            if (this.controller != null) {
                this.controller.onStart();
            }
            return;
        }
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(1);
        request.addRequestHeader("User-Agent", org.mozilla.gecko.util.l.a() ? AppConstants.USER_AGENT_FENNEC_TABLET : AppConstants.USER_AGENT_FENNEC_MOBILE);
        // The finally clears the parked download whether enqueue succeeds or throws, and onStop
        // then runs in both cases, so a failed enqueue reports onStart followed by onStop.
        try {
            ((DownloadManager)this.getContext().getSystemService("download")).enqueue(request);
        }
        catch (RuntimeException ex2) {
            if (SiteAccessManager.DEBUG) {
                new StringBuilder("Download failed: ").append(ex2);
            }
            if (this.controller != null) {
                this.controller.onStart();
            }
        }
        finally {
            this.download = null;
        }
        if (this.controller != null) {
            this.controller.onStop();
        }
    }
    
    /**
     * Compares normalized forms of the visited URL and of each cached entry URL. The first pass
     * needs an exact match that also starts with the host parsed from the input, or an empty host
     * when parsing fails. If nothing matches, strings made from the host plus one path segment are
     * tried, from index length-2 down to 0. Any exception, or a null cache, gives null.
     */
    final SiteEntry findSiteForUrl(final String s) {
        try {
            if (this.historyStore != null) {
                final String normalizeUrl = normalizeUrl(s);
                final URL parseUrl = UrlCache.parseUrl(normalizeUrl);
                final List<SiteEntry> collectAll = this.historyStore.collectAll();
                this.historyStore.getPathTree(normalizeUrl);
                final String[] splitPathSegments = PathTree.splitPathSegments(normalizeUrl, 0);
                String host;
                if (parseUrl != null) {
                    host = parseUrl.getHost();
                }
                else {
                    host = "";
                }
                for (final SiteEntry entry : collectAll) {
                    if (entry != null) {
                        final String normalizeUrl2 = normalizeUrl(entry.getUrl());
                        if (normalizeUrl2.startsWith(host) && normalizeUrl2.equals(normalizeUrl)) {
                            return entry;
                        }
                        final String string = "www." + normalizeUrl2;
                        if (string.startsWith(host) && string.equals(normalizeUrl)) {
                            return entry;
                        }
                    }
                }
                if (splitPathSegments != null) {
                    for (int i = splitPathSegments.length - 2; i >= 0; --i) {
                        for (final SiteEntry entry2 : collectAll) {
                            if (entry2 != null) {
                                final String normalizeUrl3 = normalizeUrl(entry2.getUrl());
                                if (normalizeUrl3.startsWith(host) && normalizeUrl3.equals(normalizeUrl(host + splitPathSegments[i]))) {
                                    return entry2;
                                }
                                final String string2 = "www." + normalizeUrl3;
                                if (string2.startsWith(host) && string2.equals(normalizeUrl(host + splitPathSegments[i]))) {
                                    return entry2;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable t) {}
        return null;
    }
    
    /**
     * Null when no launcher is set, for example after destroy; startDownload and the one-minute
     * warning get their context here.
     */
    final Context getContext() {
        return this.launcher != null ? this.launcher.getContext() : null;
    }
    
    /**
     * With a launcher set, returns its data manager's package repository.
     */
    private UsageStore getUsageStore() {
        UsageStore usageStore;
        if (this.launcher != null) {
            usageStore = this.launcher.getDataManager().getPackageRepo();
        }
        else {
            final ConfigurationController configurationController = null;
            usageStore = configurationController.getDatabase();
        }
        return usageStore;
    }
    
    /**
     * Returns -1 when the URL already matches a site with a positive getDiskUsage value, 0 when
     * there is no RequestManager or submitRequest fails, and 1 otherwise. A URL that already has a
     * request or a pending id is only rescheduled, so repeated calls do not submit duplicate
     * requests.
     */
    public final int tryAddSite(final String s, final String s2, final RequestListener requestListener) {
        final String normalizeUrl = normalizeUrl(s);
        final SiteEntry siteForUrl = this.findSiteForUrl(normalizeUrl);
        int n;
        if (siteForUrl != null && siteForUrl.getDiskUsage(this.browserActivity) > 0L) {
            n = -1;
        }
        else if (this.urlStore != null) {
            // Item type 5 is sent when no cached record is found; when a record is found, 6 is
            // sent along with the record's getLastUpdated value.
            long n2 = 5L;
            if (this.urlStore.getRequest(normalizeUrl) == null && !this.urlStore.hasPendingId(normalizeUrl)) {
                SiteEntry siteRecord = this.getSiteRecord(normalizeUrl);
                if (siteRecord == null && this.historyStore != null) {
                    try {
                        final PathTree pathTree = this.historyStore.getPathTree(normalizeUrl);
                        if (pathTree != null) {
                            // With no exact record, a tree with no children gives its root;
                            // otherwise the last entry that collectForUrl returns is used.
                            if (!pathTree.hasChildren()) {
                                siteRecord = pathTree.getRoot();
                            }
                            else {
                                final List<SiteEntry> collectForUrl = pathTree.collectForUrl(normalizeUrl);
                                if (collectForUrl != null) {
                                    siteRecord = collectForUrl.get(collectForUrl.size() - 1);
                                }
                            }
                        }
                    }
                    catch (Throwable t) {}
                }
                long b = 0L;
                if (siteRecord != null) {
                    b = siteRecord.getLastUpdated();
                    n2 = 6L;
                }
                n = (this.urlStore.submitRequest(RequestItem.createBrowseItem(normalizeUrl, s2, b, n2), requestListener) ? 1 : 0);
            }
            else {
                this.urlStore.scheduleRequest(normalizeUrl);
                n = 1;
            }
        }
        else {
            n = 0;
        }
        return n;
    }
    
    /**
     * Stores the entry in the cache's path tree for s; saveSiteList passes null for deleted sites.
     * Cache errors are ignored and the result is always null.
     */
    public final SiteEntry saveSite(final String s, final SiteEntry siteEntry) {
        if (this.historyStore != null) {
            try {
                this.historyStore.putPathTree(s, siteEntry);
            }
            catch (Throwable t) {}
        }
        return null;
    }
    
    /**
     * Saves each entry, or stores null when isDeleted is true; an entry that throws, including a
     * null one, is skipped without stopping the rest. Always returns null.
     */
    public final List<Long> saveSiteList(final List<SiteEntry> list) {
        if (list != null) {
            for (final SiteEntry siteEntry : list) {
                try {
                    if (siteEntry.isDeleted()) {
                        this.saveSite(siteEntry.getUrl(), null);
                        continue;
                    }
                    this.saveSite(siteEntry.getUrl(), siteEntry);
                }
                catch (Throwable t) {}
            }
        }
        return null;
    }
    
    /**
     * Closes the app event opened by attachActivity, then charges each distinct site once with the
     * time of the first tab found on it. After that it empties the tab map and drops the activity.
     * The per-site list keeps a site shown in two tabs from being charged twice.
     */
    public final void clearAllTabs() {
        if (this.pendingRequest != null) {
            this.pendingRequest.setEnd(ServerTime.currentServerTime());
            this.sendStatEvent(this.pendingRequest);
            this.pendingRequest = null;
        }
        synchronized (this.lock) {
            try {
                final ArrayList<SiteEntry> list = new ArrayList<SiteEntry>();
                for (final Integer n2 : this.tabStates.keySet()) {
                    final int intValue = n2;
                    final LoadTracker loadTracker = this.tabStates.get(intValue);
                    final SiteEntry site = loadTracker.getSite();
                    if (site != null && !list.contains(site)) {
                        list.add(site);
                        this.handleDownloadTime(site, (int)loadTracker.getTimeSpent());
                    }
                }
                this.tabStates.clear();
                list.clear();
            }
            catch (Exception ex) {}
        }
        this.browserActivity = null;
    }
    
    /**
     * Replaces any tracker already stored for tab i with a fresh one.
     */
    public final void addTab(final int i) {
        synchronized (this.lock) {
            try {
                this.tabStates.put(i, new LoadTracker());
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Records str on the tab's tracker with its site time and cancels the tab's pending message 0,
     * so a delayed check posted earlier by onTabPageLoaded does not run. With no tracker, addTab
     * runs outside the lock and the loop tries again; if the lookup throws, missing stays false
     * and the method returns.
     */
    public final void onTabPageCorrectLoading(final int n, final String str) {
        while (true) {
            boolean missing;
            synchronized (this.lock) {
                missing = false;
                try {
                    final LoadTracker loadTracker = this.tabStates.get(n);
                    if (loadTracker != null) {
                        int siteTime = this.getSiteTime(str);
                        if (siteTime == -1 && this.getRemainingBlockTime(str) >= 0L) {
                            siteTime = 0;
                        }
                        loadTracker.setPage(str, siteTime);
                        if (SiteAccessManager.DEBUG) {
                            new StringBuilder("onSiteTabPageCorrectLoading url= ").append(str);
                        }
                        this.handler.removeMessages(0, Integer.valueOf(n));
                    }
                    else {
                        missing = true;
                    }
                }
                catch (Exception ex) {}
            }
            if (!missing) {
                return;
            }
            this.addTab(n);
        }
    }
    
    /**
     * Keeps the field and the value stored under "tis_sites" in step, so the constructor reads the
     * same time back later.
     */
    public final void setLastSyncTime(final Context context, final long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
        com.syviria.mobikid.utils.AppHelpers.a(context, "tis_sites", lastSyncTime);
    }
    
    public final void setRecordSink(final StatisticsManager recordSink) {
        this.recordSink = recordSink;
    }
    
    /**
     * Does nothing without a stored session, and all exceptions are swallowed. With a URL s, the
     * start time is the timestamp of the last entry collectForUrl returns for s, or of the root,
     * or 0, and s is passed to the task. With s null and a kid id present, lastSyncTime is used
     * instead. A task is created only when the session has a kid id, and it runs on a new Thread.
     * When a launcher is set, the task receives the launcher's browser model rather than this
     * instance.
     */
    public final void startSiteLoader(final LauncherContext launcherContext, final String s) {
        try {
            final UserSession load = SessionStore.load(this.getContext());
            if (load != null) {
                final long lastSyncTime = this.lastSyncTime;
                final String kidId = load.getKidId();
                RequestQueue queue;
                if (this.launcher != null) {
                    queue = this.launcher.getQueue();
                }
                else {
                    final ConfigurationController configurationController = null;
                    queue = configurationController.getQueue();
                }
                final UsageStore usageStore = this.getUsageStore();
                SiteAccessManager siteAccessManager;
                if (this.launcher != null) {
                    siteAccessManager = this.launcher.getDataManager().getBrowserModel();
                }
                else {
                    siteAccessManager = this;
                }
                RemoteFetchTask remoteFetchTask;
                if (s != null || load == null || load.getKidId() == null) {
                    long n = 0L;
                    try {
                        final PathTree pathTree = this.historyStore.getPathTree(s);
                        if (pathTree != null) {
                            if (pathTree.hasChildren()) {
                                final List<SiteEntry> collectForUrl = pathTree.collectForUrl(s);
                                n = collectForUrl != null ? collectForUrl.get(collectForUrl.size() - 1).getTimestamp() : 0L;
                            }
                            else {
                                final SiteEntry root = pathTree.getRoot();
                                if (root != null) {
                                    n = root.getTimestamp();
                                }
                            }
                        }
                    }
                    catch (Throwable t) {}
                    remoteFetchTask = null;
                    if (load != null && load.getKidId() != null) {
                        remoteFetchTask = new RemoteFetchTask(launcherContext, n, kidId, s, siteAccessManager, queue, usageStore);
                    }
                }
                else {
                    remoteFetchTask = new RemoteFetchTask(launcherContext, lastSyncTime, kidId, null, siteAccessManager, queue, usageStore);
                }
                if (remoteFetchTask != null) {
                    new Thread(remoteFetchTask).start();
                }
            }
        }
        catch (Throwable t2) {}
    }
    
    /**
     * Paired with unregisterListeners, which clears the controller and removes the same tabs and
     * "Download:CanStart" listeners; a failed Gecko registration is ignored.
     */
    public final void setController(final ControlCallbacks controller) {
        this.controller = controller;
        Tabs.a(this.tabsListener);
        try {
            EventDispatcher.getInstance().registerGeckoThreadListener(this.geckoListener, "Download:CanStart");
        }
        catch (Throwable t) {}
    }
    
    /**
     * Writes every cached entry to the given store; does nothing once destroy has set the cache to
     * null.
     */
    public final void saveToDatabase(final UsageStore usageStore) {
        if (this.historyStore != null) {
            usageStore.saveSites(this.historyStore.collectAll());
        }
    }
    
    public final void setUrlStore(final RequestManager urlStore) {
        this.urlStore = urlStore;
    }
    
    /**
     * Opens the app event that clearAllTabs later closes, then registers a tracker for each open
     * tab. For tabs with a non-null f() value, that value is replayed through
     * onTabPageCorrectLoading and onTabPageLoaded, so pages already open get a site time and a
     * delayed check as if they had just loaded.
     */
    public final void attachActivity(final BrowserActivity browserActivity) {
        this.pendingRequest = StatEvent.newApp("com.syviria.mobikid.browser");
        this.sendStatEvent(this.pendingRequest);
        this.browserActivity = browserActivity;
        for (final np np : Tabs.d().c()) {
            final String f = np.f();
            final int b = np.b();
            this.addTab(np.b());
            if (np.f() == null) {
                continue;
            }
            this.onTabPageCorrectLoading(b, f);
            this.onTabPageLoaded(b, f);
        }
    }
    
    /**
     * Removes this exact entry object from every path tree in the cache, and clears a tree's root
     * when the root is that same object.
     */
    public final void notifySiteChanged(final SiteEntry siteEntry) {
        final Iterator<PathTree> iterator = this.historyStore.getPathTrees().values().iterator();
        while (iterator.hasNext()) {
            final PathTree pathTree = iterator.next();
            if (pathTree.getRoot() == siteEntry) {
                pathTree.clearRoot();
            }
            pathTree.removeValue(siteEntry);
        }
    }
    
    /**
     * Each step has its own catch, so a failure in one does not skip the others. Messages 2 and 1
     * are removed before the handler is released, and all owned references are set to null
     * afterwards.
     */
    public final void destroy() {
        try {
            if (this.historyStore != null) {
                this.historyStore.clear();
                this.historyStore = null;
            }
        }
        catch (Throwable t) {}
        try {
            if (this.tabStates != null) {
                this.tabStates.clear();
                this.tabStates = null;
            }
        }
        catch (Throwable t2) {}
        try {
            if (this.handler != null) {
                this.handler.removeMessages(2);
                this.handler.removeMessages(1);
                this.handler.release();
                this.handler = null;
            }
        }
        catch (Throwable t3) {}
        this.launcher = null;
        this.recordSink = null;
        this.urlStore = null;
        this.browserActivity = null;
    }
    
    /**
     * The tracker is counted before it is removed, so the site is charged only when no other tab
     * still shows it.
     */
    public final void removeTab(final int i) {
        synchronized (this.lock) {
            try {
                final LoadTracker remove = this.tabStates.get(Integer.valueOf(i));
                if (remove != null) {
                    final SiteEntry site = remove.getSite();
                    if (site != null && this.isSingleTabOnSite(site, false)) {
                        this.handleDownloadTime(site, (int)remove.getTimeSpent());
                    }
                }
                this.tabStates.remove(Integer.valueOf(i));
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Debounces page loads: any earlier message 0 for this tab is removed and a new one is posted
     * 400 ms later. Several loads in quick succession therefore lead to one handlePageLoaded run,
     * which reads the tracker as it is at that point.
     */
    public final void onTabPageLoaded(final int i, final String str) {
        synchronized (this.lock) {
            try {
                if (SiteAccessManager.DEBUG) {
                    new StringBuilder("onSiteTabPageLoaded url= ").append(str);
                }
                this.handler.removeMessages(0, Integer.valueOf(i));
                final Message obtainMessage = this.handler.obtainMessage(0, Integer.valueOf(i));
                this.handler.sendMessageDelayed(obtainMessage, 400L);
            }
            catch (Throwable t) {}
        }
    }
    
    /**
     * Returns -3 for a null URL, for no RequestManager, or for a request with a created time but
     * no response time; 0 when the normalized URL has a pending id; -1 when no request exists; and
     * -2 when the request has both times. Otherwise it returns current server time minus the
     * request's result code. Example: created time 0, result code 4000 and server time 10000 give
     * 6000. Callers treat 0 or more as "a request exists".
     */
    public final long getRemainingBlockTime(final String s) {
        long n;
        if (s == null) {
            n = -3L;
        }
        else {
            final String normalizeUrl = normalizeUrl(s);
            if (this.urlStore == null) {
                n = -3L;
            }
            else if (this.urlStore.hasPendingId(normalizeUrl)) {
                n = 0L;
            }
            else {
                final RequestItem request = this.urlStore.getRequest(normalizeUrl);
                if (request == null) {
                    n = -1L;
                }
                else if (request.getCreatedTime() > 0L && request.getResponseTime() > 0L) {
                    n = -2L;
                }
                else {
                    n = ((request.getCreatedTime() <= 0L) ? (ServerTime.currentServerTime() - request.getResultCode()) : -3L);
                }
            }
        }
        return n;
    }
    
    /**
     * The controller is cleared first; each listener removal may fail on its own without stopping
     * the other.
     */
    public final void unregisterListeners() {
        this.controller = null;
        try {
            Tabs.b(this.tabsListener);
        }
        catch (Throwable t) {}
        try {
            EventDispatcher.getInstance().unregisterGeckoThreadListener(this.geckoListener, "Download:CanStart");
        }
        catch (Throwable t2) {}
    }
    
    /**
     * Exact lookup without normalization. A root is returned only when its URL equals s ignoring
     * case; with children, the last entry that collectForUrl returns is used, falling back to that
     * root check when the result is empty. Gives null for an empty URL, a missing cache or tree,
     * or any exception.
     */
    public final SiteEntry getSiteRecord(final String s) {
        try {
            if (s == null || s.length() == 0) {
                return null;
            }
            if (this.historyStore == null) {
                return null;
            }
            final PathTree pathTree = this.historyStore.getPathTree(s);
            if (pathTree == null) {
                return null;
            }
            if (!pathTree.hasChildren()) {
                if (pathTree.getRoot() != null && s.equalsIgnoreCase(pathTree.getRoot().getUrl())) {
                    return pathTree.getRoot();
                }
                return null;
            }
            else {
                final List<SiteEntry> collectForUrl = pathTree.collectForUrl(s);
                if (collectForUrl != null && collectForUrl.size() > 0) {
                    final SiteEntry siteEntry = collectForUrl.get(collectForUrl.size() - 1);
                    if (siteEntry != null) {
                        return siteEntry;
                    }
                    return null;
                }
                else {
                    if (pathTree.getRoot() != null && s.equalsIgnoreCase(pathTree.getRoot().getUrl())) {
                        return pathTree.getRoot();
                    }
                    return null;
                }
            }
        }
        catch (Throwable t) {
            return null;
        }
    }
    
    /**
     * Re-resolves each tab's site and charges each distinct site 1000 ms once, the same delay scheduleTabRefresh uses
     * for message 1, then restarts the tab's timer, so that a later charge of its time spent
     * covers only the part since this second.
     */
    protected final void refreshSites() {
        try {
            synchronized (this.lock) {
                final ArrayList<SiteEntry> charged = new ArrayList<SiteEntry>();
                final Iterator<LoadTracker> iterator = this.tabStates.values().iterator();
                while (iterator.hasNext()) {
                    try {
                        final LoadTracker loadTracker = iterator.next();
                        if (loadTracker == null || loadTracker.getUrl() == null) {
                            continue;
                        }
                        loadTracker.setSite(this.findSiteForUrl(loadTracker.getUrl()));
                        final SiteEntry site = loadTracker.getSite();
                        if (site == null) {
                            continue;
                        }
                        // Sites are deduplicated by equals, but every tracker's timer is
                        // restarted, even when its site was already charged through another tab.
                        if (!charged.contains(site)) {
                            charged.add(site);
                            this.handleDownloadTime(site, 1000);
                        }
                        loadTracker.startTimer();
                    }
                    catch (Throwable t2) {}
                }
            }
        }
        catch (Throwable t) {}
    }
    
    /**
     * With a childless tree, returns the root's getDiskUsage value. Otherwise it collects the
     * value of each entry that collectForUrl returns and picks 86400000 if present, else the first
     * positive value, else -1, else -2, else the last value. Example: [0, -1, 3000] gives 3000,
     * [0, -1] gives -1, and [0, 0] gives 0. Any other path, including a null root, an empty result
     * or an exception, gives -2.
     */
    public final int getSiteTime(final String s) {
        try {
            if (this.historyStore != null) {
                final String normalizeUrl = normalizeUrl(s);
                final PathTree pathTree = this.historyStore.getPathTree(normalizeUrl);
                if (pathTree != null) {
                    if (!pathTree.hasChildren()) {
                        final SiteEntry root = pathTree.getRoot();
                        if (root != null) {
                            return (int)root.getDiskUsage(this.browserActivity);
                        }
                    }
                    else {
                        final List<SiteEntry> collectForUrl = pathTree.collectForUrl(normalizeUrl);
                        if (collectForUrl != null && collectForUrl.size() > 0) {
                            final ArrayList<Integer> list = new ArrayList<Integer>();
                            final Iterator<SiteEntry> iterator = collectForUrl.iterator();
                            int displayDiskUsage2 = -2;
                            while (iterator.hasNext()) {
                                final int i = displayDiskUsage2 = (int)iterator.next().getDiskUsage(this.browserActivity);
                                switch (i) {
                                    default: {
                                        list.add(i);
                                        continue;
                                    }
                                }
                            }
                            if (list.contains(86400000)) {
                                return 86400000;
                            }
                            int displayDiskUsage = 0;
                            for (int size = list.size(), j = 0; j < size; ++j) {
                                if (list.get(j) > 0) {
                                    displayDiskUsage = list.get(j);
                                    break;
                                }
                            }
                            if (displayDiskUsage <= 0) {
                                if (list.contains(-1)) {
                                    return -1;
                                }
                                if (list.contains(-2)) {
                                    return -2;
                                }
                                displayDiskUsage = displayDiskUsage2;
                            }
                            return displayDiskUsage;
                        }
                    }
                }
            }
        }
        catch (Throwable t) {}
        return -2;
    }
    
    /**
     * Replaces any queued message 2 with one delayed by the PinSetting value, so repeated calls
     * leave only the last one.
     */
    protected final void scheduleSiteCheck() {
        if (this.handler != null) {
            this.handler.removeMessages(2);
            this.handler.sendEmptyMessageDelayed(2, PinSetting.MIN_TIME_TO_CHECK_FOR_SITE_CHANGES.getLongValue());
        }
    }
    
    /**
     * Unlike scheduleSiteCheck, earlier message 1s are not removed, so each call queues one more.
     */
    protected final void scheduleTabRefresh() {
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }
    
    /**
     * Posts message 4 at once, with the URL as its object.
     */
    public final void postTabUrl(final String obj) {
        if (this.handler != null) {
            this.handler.sendMessage(this.handler.obtainMessage(4, obj));
        }
    }
    
    public final TextValidator getEventListener() {
        return this.eventListener;
    }
    
    public final long getLastSyncTime() {
        return this.lastSyncTime;
    }
}
