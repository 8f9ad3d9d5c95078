package com.syviria.mobikid.newconfiguration;

import android.support.v4.app.FragmentActivity;

import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.model.applist.AppListManager;
import com.syviria.mobikid.model.local.UsageStore;

/**
 * Loads what the allowed-apps screen needs: the local database, then the app list, which
 * AppListManager hands to the controller through setApplications. When done, the controller shows
 * the allowed-apps screen.
 */
final class DataLoadTask extends BackgroundTask {

    /**
     * Model name of the local database ("MobikikDB_" plus this name).
     */
    static final String DATABASE_NAME = "default";

    private ConfigurationController controller;
    private FragmentActivity activity;

    DataLoadTask(ConfigurationController controller, FragmentActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    /**
     * Called when the controller is disposed while the task may still run; the result is then
     * dropped.
     */
    final void releaseReferences() {
        controller = null;
        activity = null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        FragmentActivity activity = this.activity;
        ConfigurationController controller = this.controller;
        if (activity != null && controller != null) {
            // The database must be set before the app list loads, because AppListManager saves
            // the apps into it and reads their stored state back.
            if (controller.getDatabase() == null) {
                controller.setDatabase(new UsageStore(activity.getApplicationContext(), DATABASE_NAME));
            }
            new AppListManager(activity);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (controller != null && activity != null && !activity.isFinishing()) {
            controller.showEndFragment();
        }
        controller = null;
        activity = null;
    }
}
