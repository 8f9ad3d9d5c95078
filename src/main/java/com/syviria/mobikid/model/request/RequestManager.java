/*
 * Tracks requests for extra app or site time from submission until the server's answer.
 * submitRequest queues a form request and records the id in pendingIds. requestsById holds items,
 * keyed by package name or URL, that are waiting for an answer or are held after one. Status
 * checks sent through the message dispatcher and push results through onResult both lead to
 * onRequestResult, which stamps the item as answered, stores it and hands it to
 * handleRequestResult for limits, notifications, analytics and the one-hour timeout. The
 * dispatcher field is filled asynchronously by the handler's MSG_INIT case, and release nulls the
 * maps, so many methods guard for null and swallow every Throwable.
 */
package com.syviria.mobikid.model.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.syviria.framework.cache.FormRequest;
import com.syviria.framework.cache2.DefaultRetryPolicy;
import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.cache.core.ResponseListener;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.mobikid.R;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.analytics.AnalyticsTracker;
import com.syviria.mobikid.notifications.NotificationHelper;
import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.UsageLimiter;
import com.syviria.mobikid.model.endpoints.EndpointSelector;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.push_notifications.PushNotificationData;
import com.syviria.mobikid.push_notifications.PushResultListener;
import com.syviria.mobikidbrowser.model.access.SiteAccessManager;
import com.syviria.mobikidbrowser.model.urlcache.SiteEntry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class RequestManager implements PushResultListener
{
    static final boolean DEBUG = FrameworkConfig.DEBUG;
    long requestStartTime = 0;

    LauncherContext launcher;

    MessageDispatcher messageHandler;
    /**
     * An entry here blocks submitRequest for that id and is the target of status checks and
     * timeouts.
     */
    HashMap<String, RequestItem> requestsById;
    /**
     * Ids already sent by submitRequest; any second submission for one of them is refused.
     */
    HashSet<String> pendingIds;//listids
    /**
     * Callbacks for the status-check requests built by RequestMessageHandler; they are
     * package-visible so that handler can reach them.
     */
    ResponseListener<InputStream> responseCallback = new ResponseHandler(this);
    ErrorListener errorCallback = new ErrorHandler(this);

    /**
     * Receives dispatcher messages; its MSG_INIT case stores the dispatcher into messageHandler.
     */
    private MessageListener messageCallback = new RequestMessageHandler(this);
    private ResponseListener<InputStream> streamCallback = new ResponseHandler2(this);
    private ErrorListener tokenCallback = new ErrorHandler2(this);

    public RequestManager(LauncherContext launcher)
    {
        super();
        new CategoryPageParser(this);
        new EmptyHandler(this);
        this.launcher = launcher;

        requestsById = new HashMap<>(128);
        pendingIds = new HashSet<>(32);

        // The dispatcher is not returned here. messageHandler stays null until MSG_INIT arrives,
        // and until then scheduleTimeout and scheduleRequest do nothing while cancelRequest and
        // retryRequest return false.
        MessageDispatcher.start("RequestManager", DEBUG, messageCallback);
    }

    public final RequestItem getRequest(String id)
    {
        // Returns null after release or for an unknown id.
        return requestsById != null ? requestsById.get(id) : null;
    }

    public final void release()
    {
        // Each step is guarded separately so one failure does not stop the rest. Afterwards
        // getRequest returns null, hasPendingId returns false and submitRequest refuses every
        // item.
        try {if (messageHandler != null) {messageHandler.release(); messageHandler = null;}} catch (Throwable tr) {}
        try {if (pendingIds != null) {pendingIds.clear(); pendingIds = null;}} catch (Throwable tr) {}
        try {if (requestsById != null) {requestsById.clear(); requestsById = null;}} catch (Throwable tr) {}

        launcher = null;
    }

    public final void cancelAppRequest(AppEntry appEntry)
    {
        // Entries without a package name are ignored. Otherwise the running entry is dropped, and
        // stored requests are deleted through the entry's usage time.
        if(appEntry.getPackageName() == null) return;

        if (requestsById.containsKey(appEntry.getPackageName()))
        {
            requestsById.remove(appEntry.getPackageName());
        }

        launcher.getDataManager().getPackageRepo().deleteRequestsFor(appEntry.getUsageTime(), false, true);
    }

    public final void onRequestResult(RequestItem requestItem, Response response)
    {
        // A created time of 0 means no answer has been handled yet. Stamping it below makes a
        // later duplicate, such as a push arriving after a status reply, skip this whole block.
        if (requestItem != null && requestItem.getCreatedTime() == 0)
        {
            // Drops any queued status check for this id, since the answer has already arrived.
            messageHandler.removeMessages(RequestMessageHandler.MSG_CHECK_STATUS, requestItem.getId());

            requestItem.setCreatedTime(ServerTime.currentServerTime());

            // Granted 1 stores the additional time, so 30 gives responseTime 30. Granted 0 stores
            // 0, and any other value stores -1. handleRequestResult treats -1 as a final answer
            // and removes the item.
            if (response.getGranted() == 1)
            {
                requestItem.setResponseTime(response.getAdditionalTime());
            }
            else if (response.getGranted() == 0)
            {
                requestItem.setResponseTime(0);
            }
            else
            {
                requestItem.setResponseTime(-1);
            }

            launcher.getDataManager().getPackageRepo().updateLastRequest(requestItem);

            handleRequestResult(requestItem);

            // The item is saved both before and after handleRequestResult because that method can
            // set scheduledTime to -1 once its notification is shown; the second write keeps that
            // change.
            launcher.getDataManager().getPackageRepo().updateLastRequest(requestItem);

            // clean past requests once the server time is known
            if (ServerTime.isSynced())
            {
                // A failure here is ignored, so the broadcast below still goes out.
                try
                {
                    launcher.getDataManager().getPackageRepo().deleteExpiredRequests(ServerTime.currentServerTime(), true);
                }
                catch (Throwable tr)
                {

                }
            }

            // Only app items are announced on the local broadcast; site results skip it.
            if(requestItem.isInstall())
            {
                final Intent kintent = new Intent("eventCheckPackage");
                kintent.putExtra("keyCheckPackage", requestItem.getId());
                kintent.putExtra("keyCheckClass", "");

                LocalBroadcastManager.getInstance(launcher.getContext()).sendBroadcast(kintent);
            }
        }
    }

    @Override
    public final void onResult(PushNotificationData notificationData)
    {
        try
        {
            // Push type 2 clears the posted package name and tab URL, type 0 carries an answer for
            // one id, and any other type is ignored.
            if(notificationData.getType() == 2)
            {
                clearStoredRequests();
            }
            else if(notificationData.getType() == 0)
            {
                String idn = notificationData.getIdentifier();

                RequestItem requestItem = requestsById.get(idn);

                // A known item without an answer is processed like a status reply. An unknown id,
                // or one already answered, clears the posted package name and tab URL instead.
                if(requestItem != null && requestItem.getCreatedTime() == 0)
                {
                    Response response = new Response();
                    // The grant value is cast to int, and onRequestResult then maps only 1 and 0
                    // to granted and denied; every other value becomes -1.
                    response.setGranted((int) notificationData.getGrantedValue());
                    response.setAdditionalTime(notificationData.getAdditionalTime());
                    onRequestResult(requestItem, response);
                }
                else
                {
                    clearStoredRequests();
                }
            }
        }
        catch (Throwable tr)
        {

        }
    }

    public final void restoreRequests(List<RequestItem> itemList)
    {
        if (itemList != null)
        {
            // Answered items replay the result handling, which rebuilds analytics, limiter
            // entries, notifications and timeouts. Unanswered items are registered again and get a
            // status check.
            for (RequestItem r : itemList)
            {
                // get finished requests for reporting
                if (r.getCreatedTime() > 0)
                {
                    handleRequestResult(r);
                }
                // get running requests for status check
                else
                {
                    // The put must come before scheduleRequest, which only sends a check for ids
                    // present in requestsById.
                    requestsById.put(r.getId(), r);

                    scheduleRequest(r.getId());
                }
            }
        }
    }
    private void onResult(RequestItem requestItem)
    {
        if (requestsById.containsKey(requestItem.getId()))
        {
            requestsById.remove(requestItem.getId());
        }

        // Final step for an answered item: it leaves requestsById, and its stored copy is deleted
        // by start time.
        launcher.getDataManager().getPackageRepo().deleteLastRequest(requestItem.getStartTime(), true);
    }

    // request handling

    private void handleRequestResult(RequestItem requestItem)
    {
        // Routes an answered item by kind: type 6 items first, then other site items, then other
        // app items. The whole body is one try, so an exception at any step silently skips the
        // remaining steps.
        try
        {
            // additional time request
            if (requestItem.getType() == 6)
            {
                // A non-zero value means time was granted or the answer was final (-1), and both
                // end the request here. Zero means denied, and the item is kept for an hour
                // instead.
                if (requestItem.getResponseTime() != 0)
                {
                    // Removed before the limiter lookup, so the id leaves requestsById even when
                    // no app or site is found.
                    requestsById.remove(requestItem.getId());

                    UsageLimiter limiter = null;

                    boolean isSite = false;

                    if (requestItem.isInstall())
                    {
                        trackBrowseEvent(launcher.getContext(), true);

                        AppEntry appEntry = launcher.getDataManager().findApp(requestItem.getId());

                        if (appEntry != null)
                        {
                            limiter = appEntry.getLimiter();
                        }
                    }
                    else
                    {
                        trackBrowseEvent(launcher.getContext(), false);

                        SiteEntry siteEntry = launcher.getDataManager().getBrowserModel().getSiteRecord(requestItem.getId());

                        if (siteEntry != null)
                        {
                            limiter = siteEntry.getPermissions();

                            isSite = true;
                        }
                    }

                    if (limiter != null)
                    {
                        limiter.addRequestItem(requestItem);

                        // A scheduled time other than -1 means no notification was shown yet.
                        // Setting -1 before notifying keeps a later replay, such as
                        // restoreRequests, from showing it again.
                        if(requestItem.getScheduledTime() != -1)
                        {
                            NotificationHelper helper = launcher.getDataManager().getNotificationHelper();

                            if(isSite)
                            {
                                requestItem.setScheduledTime(-1);

                                helper.notifySiteBlocked(requestItem.getId(), requestItem.getResponseTime(), limiter.hasPendingWindows());
                            }
                            else
                            {
                                requestItem.setScheduledTime(-1);

                                helper.notifyAppBlocked(requestItem.getName(), requestItem.getId(), requestItem.getResponseTime(), limiter.hasPendingWindows());
                            }
                        }

                        // The listener call runs on its own thread, and only when a limiter was
                        // found.
                        new Thread(new RequestCompletionTask(this, requestItem)).start();
                    }
                }
                else
                {
                    // A denied additional-time item goes back into requestsById for one hour. This
                    // blocks new submissions for the same id until the timeout, cancelRequest or
                    // cancelAppRequest removes it.
                    requestsById.put(requestItem.getId(), requestItem);

                    scheduleTimeout(requestItem);

                    UsageLimiter limiter = null;

                    boolean isSite = false;

                    if (requestItem.isInstall())
                    {
                        trackInstallEvent(launcher.getContext(), true);

                        AppEntry appEntry = launcher.getDataManager().findApp(requestItem.getId());

                        if (appEntry != null)
                        {
                            limiter = appEntry.getLimiter();
                        }
                    }
                    else
                    {
                        trackInstallEvent(launcher.getContext(), false);

                        SiteEntry siteEntry = launcher.getDataManager().getBrowserModel().getSiteRecord(requestItem.getId());

                        if (siteEntry != null)
                        {
                            limiter = siteEntry.getPermissions();

                            isSite = true;
                        }
                    }

                    // Requests restored from the store have no listener.

                    if (requestItem.getListener() != null) requestItem.getListener().onRequestUpdate(requestItem, false);

                    if (limiter != null)
                    {
                        // As in the granted case, the limit notification is shown at most once per
                        // item.
                        if (requestItem.getScheduledTime() != -1)
                        {
                            NotificationHelper helper = launcher.getDataManager().getNotificationHelper();

                            if(isSite)
                            {
                                requestItem.setScheduledTime(-1);

                                helper.notifySiteLimit(requestItem.getId(), true);
                            }
                            else
                            {
                                requestItem.setScheduledTime(-1);

                                helper.notifyAppLimit(requestItem.getName(), requestItem.getId(), true);
                            }
                        }
                    }
                }
            }
            // site request
            else if (requestItem.isBrowse())
            {
                // A positive response time counts as a run event, while 0 and -1 are sent under
                // the install category.
                if (requestItem.getResponseTime() > 0)
                {
                    trackRunEvent(launcher.getContext(), false);
                }
                else
                {
                    trackInstallEvent(launcher.getContext(), false);
                }

                // -1 is the final answer. The item is removed, the site record is refreshed, and
                // the site's stored access entries at its last update time are deleted.
                if (requestItem.getResponseTime() == -1)
                {
                    onResult(requestItem);

                    SiteEntry siteEntry = launcher.getDataManager().getBrowserModel().getSiteRecord(requestItem.getId());

                    launcher.getDataManager().getBrowserModel().notifySiteChanged(siteEntry);

                    List<Long> timestampList = new ArrayList<>(1);
                    // The site record must exist here; a null record throws and the outer catch
                    // skips every later step, including postTabUrl.
                    timestampList.add(siteEntry.getLastUpdated());

                    UsageStore store = launcher.getDataManager().getPackageRepo();
                    launcher.getDataManager().getBrowserModel();
                    SiteAccessManager.removeEntries(store, timestampList);

                    if (requestItem.getListener() != null) requestItem.getListener().onRequestUpdate(requestItem, false);
                }
                else
                {
                    // Any other answer keeps the item until its one-hour timeout. scheduleTimeout
                    // does not add the item to requestsById, so only an item that is already there
                    // stays blocked.
                    scheduleTimeout(requestItem);
                }

                // The URL is posted after every browse outcome that is reached without an
                // exception.
                launcher.getDataManager().getBrowserModel().postTabUrl(requestItem.getId());
            }
            // app request
            else
            {
                // Same scheme as for sites: a positive time is a run event, and -1 ends the
                // request.
                if (requestItem.getResponseTime() > 0)
                {
                    trackRunEvent(launcher.getContext(), true);
                }
                else
                {
                    trackInstallEvent(launcher.getContext(), true);
                }

                if (requestItem.getResponseTime() == -1)
                {
                    onResult(requestItem);

                    if (requestItem.getListener() != null) requestItem.getListener().onRequestUpdate(requestItem, false);
                }
                else
                {
                    scheduleTimeout(requestItem);
                }

                // The package id is posted whatever the outcome, as the browse branch does with
                // the URL.
                launcher.getDataManager().postPackageName(requestItem.getId());
            }
        }
        catch (Throwable tr)
        {

        }
    }

    private void clearStoredRequests()
    {
        // Posts null for both the package name and the tab URL; each post has its own catch, so a
        // failure in the first still lets the second run.
        try
        {
            launcher.getDataManager().postPackageName(null);
        }
        catch (Throwable tr)
        {

        }

        try
        {
            launcher.getDataManager().getBrowserModel().postTabUrl(null);
        }
        catch (Throwable tr)
        {

        }
    }

    /**
     * drops the request from the running list after one hour
     */
    private void scheduleTimeout(RequestItem requestItem)
    {
        // Removing the earlier timeout first restarts the one-hour window on every call for the
        // same item. Without the dispatcher nothing is scheduled.
        try
        {
            if (messageHandler != null)
            {
                messageHandler.removeMessages(RequestMessageHandler.MSG_CHECK_TIMEOUT, requestItem);
                // 3600000 ms is 60 × 60 × 1000, one hour.
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(RequestMessageHandler.MSG_CHECK_TIMEOUT, requestItem), 3600000L);
            }
        }
        catch (Throwable tr)
        {

        }
    }

    /**
     * params: String packageName
     */
    public final void scheduleRequest(String packageName)
    {
        // Only ids already in requestsById get a check. Any queued check for the same id is
        // removed first, so repeated calls leave one check, sent without delay.
        try
        {
            if (messageHandler != null)
            {
                RequestItem item = requestsById.get(packageName);

                if(item != null)
                {
                    messageHandler.removeMessages(RequestMessageHandler.MSG_CHECK_STATUS, item.getId());
                    messageHandler.sendMessage(messageHandler.obtainMessage(RequestMessageHandler.MSG_CHECK_STATUS, item.getId()));
                }
            }
        }
        catch (Throwable tr)
        {

        }
    }

    /**
     * params: String packageName
     */
    public final boolean cancelRequest(String packageName)
    {
        // Returns true only when the dispatcher is ready and the id was running. The item's
        // timeout is withdrawn, and a ResultNotifier receives the item on a new thread.
        boolean result = false;

        try
        {
            if (messageHandler != null && requestsById.containsKey(packageName))
            {
                RequestItem i = requestsById.remove(packageName);

                messageHandler.removeMessages(RequestMessageHandler.MSG_CHECK_TIMEOUT, i);

                new Thread(new ResultNotifier(this, i)).start();

                result = true;
            }
        }
        catch (Throwable tr)
        {

        }

        return result;
    }

    public final boolean retryRequest(String packageName)
    {
        // The item stays in requestsById, and a RetryResultNotifier runs on a new thread; true
        // means only that the thread was started.
        boolean result = false;

        try
        {
            if (messageHandler != null && requestsById.containsKey(packageName))
            {
                RequestItem item = requestsById.get(packageName);

                new Thread(new RetryResultNotifier(this, item)).start();

                result = true;
            }
        }
        catch (Throwable tr)
        {

        }

        return result;
    }

    public final boolean submitRequest(RequestItem item, RequestListener listener)
    {
        // Returns false after release, when the id is running or already sent, when there is no
        // queue, or on any exception.
        boolean result = false;

        try
        {
            if (requestsById != null)
            {
                // one request for any app at time
                if (requestsById.get(item.getId()) != null)
                {
                    return false;
                }

                // check if in addition list
                if (pendingIds != null && pendingIds.contains(item.getId()))
                {
                    return false;
                }

                RequestQueue queue = null;
                if (launcher != null)
                {
                    queue = launcher.getQueue();
                }
                // Nothing is sent without a launcher and its queue.
                if (queue == null) return false;

                String url = "";

                // isInstall is the negation of isBrowse, so one of the two branches always sets
                // the URL.
                if(item.isInstall())
                {
                    trackAdditionalTimeEvent(launcher.getContext(), true);

                    url = EndpointSelector.appRequestUrl;
                }
                else if (item.isBrowse())
                {
                    trackAdditionalTimeEvent(launcher.getContext(), false);

                    url = EndpointSelector.siteRequestUrl;
                }

                // These callbacks differ from the status-check ones that RequestMessageHandler
                // uses.
                FormRequest freq = new FormRequest(1, url, streamCallback, tokenCallback); //timestamp, name, package, is_client

                // The listener is attached before queueing, so it is in place before any answer
                // can arrive.
                item.setListener(listener);

                Map<String, String> map = new HashMap<>();
                // kid_id and the type name go with every request; timestamp is always "0" and
                // is_client is always "1".
                map.put("kid_id", launcher.getDataManager().getConfig().getKidId());
                map.put("type", item.getTypeName());

                if (DEBUG)
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append("MAKING REQUEST OF TYPE ").append(item.getTypeName()).append(" FOR ").append(item.getId());
                }

                map.put("timestamp", "0");
                map.put("is_client", "1");

                // Apps send their name and the package id as idn. Sites send the URL and, when it
                // is not null, the title.
                if(item.isInstall())
                {
                    map.put("name", item.getName());
                    map.put("idn", item.getId());
                }
                else if(item.isBrowse())
                {
                    map.put("url", item.getId());

                    if(item.getTitle() != null)
                    {
                        map.put("title", item.getTitle());
                    }
                }
                freq.setParams(map);

                freq.setRetryPolicy(new DefaultRetryPolicy((int) EndpointSelector.timeoutMillis));

                // The item travels as the request's tag, which is how the response handling gets
                // it back.
                freq.setTag(item);
                queue.add(freq);
                // In flight until its response or error removes it, so it is not sent twice.
                pendingIds.add(item.getId());
                result = true;
            }
        }
        catch (Throwable tr)
        {

        }

        return result;
    }

    public final boolean hasPendingId(String idn)
    {
        // Returns false after release.
        return pendingIds != null ? pendingIds.contains(idn) : false;
    }

    /**
     * Each tracker sends one analytics event on the home screen with act_app or act_site as the
     * action, and does nothing when the context is null.
     */
    private static void trackRunEvent(Context context, boolean isApp)
    {
        if(context != null)
        {
            AnalyticsTracker.sendEvent(context, R.string.screen_home, R.string.cat_run_event, isApp ? R.string.act_app : R.string.act_site);
        }
    }

    private static void trackInstallEvent(Context context, boolean isApp)
    {
        if(context != null)
        {
            AnalyticsTracker.sendEvent(context, R.string.screen_home, R.string.cat_install_event, isApp ? R.string.act_app : R.string.act_site);
        }
    }

    private static void trackBrowseEvent(Context context, boolean isApp)
    {
        if(context != null)
        {
            AnalyticsTracker.sendEvent(context, R.string.screen_home, R.string.cat_install_event, isApp ? R.string.act_app : R.string.act_site);
        }
    }

    private static void trackAdditionalTimeEvent(Context context, boolean isApp)
    {
        if(context != null)
        {
            AnalyticsTracker.sendEvent(context, R.string.screen_home, R.string.cat_additional_time_event, isApp ? R.string.act_app : R.string.act_site);
        }
    }
}
