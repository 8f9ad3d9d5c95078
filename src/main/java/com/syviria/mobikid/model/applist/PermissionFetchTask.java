/*
 * Pulls a kid's permission changes from the server, optionally for one app, and applies them to
 * the launcher's app entries and local database. run calls fetchAndApply, which takes its data
 * from fetchResponse. fetchResponse first asks for the latest change time and, only when that
 * response is clean and newer than the stored timestamp, fetches the changed permissions. Both
 * requests block the running thread while waiting on a future, and failures in the fetch and apply
 * steps are caught, so the result falls back to -1 or null. After a run the task clears its
 * fields, so an instance does its work once.
 */
package com.syviria.mobikid.model.applist;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.net.Uri;

import com.syviria.framework.cache.ResponseFuture;
import com.syviria.framework.cache.StreamRequest;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.cache2.DefaultRetryPolicy;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.cache.core.error.PageError;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.launchdata.LauncherRegistry;
import com.syviria.mobikid.launchdata.RunningTask;
import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.model.endpoints.EndpointSelector;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.model.request.RequestItem;
import com.syviria.mobikidbrowser.model.urlcache.BaseResponse;
import com.syviria.mobikidbrowser.model.urlcache.SiteResponseParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PermissionFetchTask implements Runnable {
	private static final boolean debug = FrameworkConfig.DEBUG_PERMISSION_FETCH;
	
	private LauncherContext launcher;
	/**
	 * Compared with the server's latest change time to decide whether to fetch. A value of 0
	 * leaves the timestamp parameter out of the permissions URL, and a value of 1 also removes
	 * deleted entries from the list before the database step.
	 */
	private long timestamp;
    /**
     * When non-null, appIdn narrows both requests to one app and triggers a RunningTask event
     * after applying; kidId is sent on every request.
     */
    private String appIdn, kidId;
    private DataManager appSource;
    private RequestQueue requestQueue;
    private UsageStore database;
	
    public PermissionFetchTask(LauncherContext launcher, long timestamp, String kidId, String appIdn, DataManager appSource, RequestQueue requestQueue, UsageStore database) {
    	this.launcher = launcher;
    	this.timestamp = timestamp;
    	this.kidId = kidId;
    	this.appIdn = appIdn;
    	this.appSource = appSource;
    	this.requestQueue = requestQueue;
    	this.database = database;
	}

    /**
     * Fetches the app permissions from the server and applies them locally.
     * @return the server timestamp of the permissions, or -1 if nothing was applied.
     */
    private long fetchAndApply(boolean applyToLauncher) {
        // Stays -1 unless a two-element result arrives, so a BaseResponse from fetchResponse or a
        // one-element error array both yield -1.
        long timestamp = -1;
        Object[] object = null;
        Object result = fetchResponse();

        if (result != null) {
            if (debug) {
                new StringBuilder().append("doOnOtherTask with TimeStamp: ").append(this.timestamp);
            }
            
            try {
                if (result instanceof Object[]) {
                    object = (Object[]) result;

                    if (object.length == 2) {

                        // Read before anything is applied; a null element fails the unboxing and
                        // lands in the outer catch.
                        timestamp = (Long) object[0];

                        List<AppPermission> apps = (List<AppPermission>) object[1];
                        if (apps != null) {
                            try {
                                for(Iterator<AppPermission> iterator = apps.iterator(); iterator.hasNext();) {
                                    AppPermission app = iterator.next();
                                    if (debug) {
                                        new StringBuilder().append(app.idn).append(" - ").append((app.isGranted()));
                                    }
                                    // A deleted entry cancels a pending request of type 4 for the
                                    // app, then skips the grant checks below.
                                    if (app.isDeleted()) {
                                        AppEntry oldable = appSource.findApp(app.idn);
                                        RequestItem req = appSource.getRequests().getRequest(app.idn);
                                        if (req != null && req.getType() == 4L) appSource.getRequests().cancelAppRequest(oldable);
                                        
                                        // Removing the entry here keeps it out of applyToDatabase,
                                        // so its flags and stored rules are left as they are.
                                        if (this.timestamp == 1) {
                                            iterator.remove();
                                        }
                                        continue;
                                    }
                                    AppEntry application = appSource.findApp(app.idn);
                                    if (application != null) {
                                        // Both branches run only when the limiter is not both
                                        // enabled and unpinned, read before applyToDatabase
                                        // changes the entry. A granted app with an open request
                                        // gets notifyAppBlocked.
                                        if (!(application.getLimiter().isEnabled() && !application.isPinned()) && app.isGranted()) {
                                            if (launcher.getDataManager().getRequests().getRequest(application.getPackageName()) != null) {
                                            	launcher.getDataManager().getNotificationHelper().notifyAppBlocked(application.getLabel(), application.getPackageName(), -1L, application.isLimited());
                                            }
                                        }
                                        else if (!(application.getLimiter().isEnabled() && !application.isPinned()) && !app.isGranted()) {
                                            // A refused app with a type 4 request gets a fresh
                                            // created time from server time. If it had a schedule,
                                            // the schedule is cleared to -1 and notifyAppLimit is
                                            // sent with false.
                                            RequestItem req = launcher.getDataManager().getRequests().getRequest(application.getPackageName());
                                            if (req != null && req.getType() == 4L) {
                                                req.setCreatedTime(ServerTime.currentServerTime());
                                                if (req.getScheduledTime() != -1) {
                                                    req.setScheduledTime(-1);
                                                    launcher.getDataManager().getNotificationHelper().notifyAppLimit(application.getLabel(), app.idn, false);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable t) {}
                        }

                        // Runs even if the loop above threw part-way, because that catch is empty.
                        // Passing true takes the branch that sets lock and limiter state from each
                        // grant and re-stores its rules.
                        PermissionUpdateTask.applyToDatabase(apps, database, appSource.getAppMap(), true);

                        // Posts a LauncherRegistry built from the updated app map on the
                        // launcher's own event bus.
                        launcher.getEventBus().post(new LauncherRegistry(launcher.getContext().getPackageManager(), appSource.getAppMap(), launcher));

                        if (appIdn != null) {
                            // Builds a task info whose top and base activity name appIdn with an
                            // empty class, and posts it on the default EventBus as a RunningTask
                            // with 2.
                            ActivityManager.RunningTaskInfo taskInfo = new ActivityManager.RunningTaskInfo();
                            taskInfo.topActivity = new ComponentName(appIdn, "");
                            taskInfo.baseActivity = taskInfo.topActivity;
                            de.greenrobot.event.EventBus.getDefault().post(new RunningTask(taskInfo, 2));
                        }
                    }
                }
            } catch (Throwable t) {
                // Any throw, such as a ClassCastException on an unexpected element, discards the
                // timestamp already read.
                timestamp = -1;
            }
        }

        return timestamp;
    }
    
    /**
     * Returns an Object[] from fetchPermissionsSince when the last-change response is clean and
     * newer than timestamp; otherwise it returns the BaseResponse itself or null. Example: stored
     * 100, latest change 150 and since-response timestamp 120 give {150, list}. A latest change of
     * 90 skips the second request and returns the BaseResponse, which fetchAndApply ignores.
     */
    private Object fetchResponse() {
        BaseResponse ret = null;
        try {
            ret = fetchPermissions();
        } catch (Throwable t) {}
        // A null response, one carrying a message, or one holding a reader skips the second
        // request.
        if (ret == null || ret.getMessage() != null || ret.getReader() != null) {
            // Return the response as it is
        }
        else if (ret.getTimestamp() > timestamp) {
            try {
                Object[] result = fetchPermissionsSince();
                if (result != null) {
                    // Raises the result's timestamp to the last-change time, so fetchAndApply
                    // returns at least that value.
                    if (result.length == 2 && ((Long) result[0] < ret.getTimestamp())) {
                        result[0] = ret.getTimestamp();
                    }
                    return result;
                }
            } catch (Throwable t) {}
        }
        // Also reached when the since-request throws or returns null, so the BaseResponse goes
        // back instead.
        return ret;
    }
    
    /**
     * Requests the latest permission change from the server.
     * 
     * @return the parsed response, a response holding the request error, or null
     */
    private BaseResponse fetchPermissions() {
        BaseResponse baseResponse = null;
        
        // Being offline returns null before any request is queued.
        if (com.syviria.mobikid.utils.AppHelpers.isOffline(launcher.getContext())) {
            return null;
        }

        // The URL is appLastChangeUrl with kid_id, an optional app_idn, is_client=1 and a fixed
        // version parameter, with the ids URI-encoded.
        final StringBuilder builder = new StringBuilder(EndpointSelector.appLastChangeUrl);
        builder.append("?");
        builder.append("kid_id");
        builder.append("=");
        builder.append(Uri.encode(kidId));
        if (appIdn != null) {
            builder.append("&");
            builder.append("app_idn");
            builder.append("=");
            builder.append(Uri.encode(appIdn));
        }
        builder.append("&").append("is_client").append("=").append("1");
        builder.append("&").append("version").append("=").append("1.7.1");
        if (debug) {
            new StringBuilder().append("getAppPermissions: ").append(builder.toString());
        }

        // The future serves as both the success listener and the error listener of the request.
        final ResponseFuture<InputStream> lock = ResponseFuture.newFuture();
        final StreamRequest request = new StreamRequest(0, builder.toString(), lock, lock);
        request.setRetryPolicy(new DefaultRetryPolicy((int) EndpointSelector.timeoutMillis));
        lock.setRequest(request);
        
        try {
            requestQueue.add(request);
            // Blocks the calling thread for up to timeoutMillis + 100 ms. Anything thrown while
            // waiting or parsing lands in the empty catch, leaving baseResponse null.
            final InputStream contents = lock.get(EndpointSelector.timeoutMillis + 100, TimeUnit.MILLISECONDS);
            if (contents != null) {
                JsonReader reader = new JsonReader(new InputStreamReader(contents));
                baseResponse = SiteResponseParser.parseBaseResponse(reader);
            }
            else {
                // With no stream, a recorded request error is wrapped in a BaseResponse.
                final PageError vError = lock.getError();
                if (vError == null) return null; // neither a response nor an error
                baseResponse = new BaseResponse(vError);
            }
        }
        catch (Throwable t) {}
        finally {
            // Runs on every path, including success, to cancel the request and release the future.
            request.cancel();
            lock.release();
        }
        return baseResponse;
    }
    
    /**
     * Requests the permission list and returns one of three results: {parser timestamp, list}, a
     * one-element {error} array, or null when there is no result or anything throws.
     */
    private Object[] fetchPermissionsSince() {
    	StringBuilder builder = new StringBuilder(EndpointSelector.appPermissionsUrl);
    	builder.append("?");
    	builder.append("kid_id");
    	builder.append("=");
    	builder.append(Uri.encode(kidId));
    	if (appIdn != null) {
	    	builder.append("&");
	    	builder.append("app_idn");
	    	builder.append("=");
	    	builder.append(Uri.encode(appIdn));
    	}
    	// A timestamp of 0 asks for the full list rather than changes since a time.
    	if (timestamp != 0) {
    		builder.append("&");
            builder.append("timestamp");
            builder.append("=");
            builder.append(String.valueOf(timestamp));
    	}
    	builder.append("&").append("is_client").append("=").append("1");
    	if (debug) {
    		new StringBuilder().append("getAppPermissions: ").append(builder.toString());
    	}

        final ResponseFuture<InputStream> lock = ResponseFuture.newFuture();
        final StreamRequest request = new StreamRequest(0, builder.toString(), lock, lock);
        request.setRetryPolicy(new DefaultRetryPolicy((int) EndpointSelector.timeoutMillis));
        lock.setRequest(request);
        
        try {
        	requestQueue.add(request);
            final InputStream contents = lock.get(EndpointSelector.timeoutMillis + 100, TimeUnit.MILLISECONDS);
            if (contents != null) {
            	JsonReader reader = new JsonReader(new InputStreamReader(contents));
            	// getTimestamp is read after parseApps because the parser sets it while reading; a
            	// status of 0 makes the list null.
            	PermissionParser PermissionParser = new PermissionParser();
            	List<AppPermission> permissions = PermissionParser.parseApps(reader);
            	final Object[] result = { PermissionParser.getTimestamp(), permissions };
            	return result;
            }
            else {
                final PageError vError = lock.getError();
                if (vError == null) return null; // neither a response nor an error
                // A single-element array fails fetchAndApply's length check, so an error yields
                // -1.
                final Object[] result = { vError };
                return result;
            }
        }
        catch (Throwable t) {}
        finally {
        	request.cancel();
        	lock.release();
        }
        return null;
    }

	@Override
	public final void run() {
		long timestamp = fetchAndApply(false);
        // Only a positive timestamp is handed on; -1 from a failure or from no newer data is
        // dropped.
        if (timestamp > 0) com.syviria.mobikid.utils.AppHelpers.a(launcher.getContext(), "tis_applications", timestamp);
        // Clears every field so the finished task keeps no references to the launcher, data
        // manager, queue or database.
        appSource = null;
        appIdn = null;
        this.timestamp = 0;
        database = null;
        kidId = null;
        requestQueue = null;
        launcher = null;
	}
}
