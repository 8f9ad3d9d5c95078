/*
 * Runs the whole filter chain: doInBackground calls AppFilters.filterApps, and onPostExecute
 * starts the LOAD sync with ResultDispatcher2 as listener. The dispatcher then moves the chain
 * forward through this task's package-private fields, which hold the filtered map, day data and
 * activity shared by every step, until clearData releases them.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.support.v4.app.FragmentActivity;

import appsync.core.store.prefs.state.Analytics;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.AppPermission;

import java.util.HashMap;
import java.util.List;

public final class FilterTask extends BackgroundTask {

    FragmentActivity activity;

    HashMap<String, AppEntry> filteredApps;
    List<AppPermission> dayData;
    CompletionListener callback;
    /**
     * Created with the task so every step's config reports back to the same dispatcher.
     */
    ResultListener listener = new ResultDispatcher2(this);

    public FilterTask(FragmentActivity activity, CompletionListener completionListener) {
        this.activity = activity;
        this.callback = completionListener;
    }

    /**
     * Clears the shared collections in place, so configs built on them see them empty too, and
     * nulls activity, which ResultDispatcher2's failure branches check before doing anything.
     */
    final void clearData() {
        if (filteredApps != null) {
            filteredApps.clear();
            filteredApps = null;
        }
        if (dayData != null) {
            dayData.clear();
            dayData = null;
        }
        activity = null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return AppFilters.filterApps(activity);
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.filteredApps = (HashMap<String, AppEntry>) result;
        ConfigParamsBuilder builder = new ConfigParamsBuilder();
        builder.setCallback(listener);
        builder.setFlag(true);
        builder.setAppsMap(filteredApps);
        AppFilters.requestSilently(activity, builder.build());
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // If Analytics reports a run already in progress, cancellation is requested without
        // interrupting, and any exception from cancel is ignored.
        if (Analytics.isRunning(activity)) {
            try {
                this.cancel(false);
            } catch (Throwable ignored) {}
        }
    }

}
