package com.syviria.mobikid.newconfiguration;

import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.utils.concurrent.BackgroundTask;

/**
 * Ends the setup once the controller has wiped its preferences. Like ShutdownTask on the launcher
 * side, it clears this app's preferred activities (so HOME goes back to the phone's own launcher)
 * and, when clearConfig is set, removes the device admin granted during the setup. It then closes
 * the activity and its task.
 */
final class ExitTask extends BackgroundTask {

    private FragmentActivity activity;

    /**
     * True when the parent leaves a started setup; false when the regulations were declined, before
     * anything was set up.
     */
    private boolean clearConfig;

    ExitTask(FragmentActivity activity, boolean clearConfig) {
        this.activity = activity;
        this.clearConfig = clearConfig;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        try {
            if (clearConfig) {
                DefaultAppManager.removeDeviceAdmin(activity.getApplicationContext());
            }
            DefaultAppManager.clearPreferredActivities(activity.getApplicationContext());
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            // finishAndRemoveTask exists from API 21 on; older versions only finish.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.finishAndRemoveTask();
            } else {
                activity.finish();
            }
        } catch (Throwable ignore) {
        }
        activity = null;
    }
}
