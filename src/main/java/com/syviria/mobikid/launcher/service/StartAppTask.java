/*
 * Launches an app intent from an activity, but first waits for extra settings processes to settle.
 * onPreExecute marks the model busy and, when the model reports settings running more than once,
 * opens the main settings screen and sets settingsOpened. doInBackground then polls about 100
 * times, one millisecond apart, and shows BlockApplicationActivity if settings were opened.
 * onPostExecute launches the intent only when polling ended before the limit; otherwise it calls
 * setBusy(true). It then drops its references. setSkipWait must be called before execution to
 * bypass the polling and the busy marking.
 */
package com.syviria.mobikid.launcher.service;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.DataManager;

public final class StartAppTask extends BackgroundTask {
    private static final boolean debug = FrameworkConfig.DEBUG_START_APP;
    /**
     * Set in onPreExecute when settings was opened, so that waitForIdle knows to show the block
     * screen afterwards.
     */
    private boolean settingsOpened;
    private ServiceLock callback;
    /**
     * When true, onPreExecute, waitForIdle and onPostExecute all skip the busy marking and the
     * settings polling.
     */
    private boolean skipWait = false;
    private DataManager model;
    private Intent intent;
    private FragmentActivity activity;
    private boolean fromUser;

    public StartAppTask(DataManager model, Intent intent, FragmentActivity activity, boolean param) {
        super();
        this.model = model;
        this.intent = intent;
        this.activity = activity;
        this.fromUser = param;
    }

    /**
     * On ActivityNotFoundException with attemptFallback true, retries once with a substitute
     * camera component or a roaming settings intent. The retry recurses with false, so a second
     * failure ends with the error dialog and setBusy(true).
     */
    private void launchIntent(boolean attemptFallback) {
        try {
        if (this.fromUser) {
            this.activity.startActivity(this.intent);
        } else {
            this.activity.startActivity(this.intent);
        }
        } catch (ActivityNotFoundException e) {
            // Retry once with a known alternative component before giving up
            if (attemptFallback) {
                // An intent with an explicit component can only take the camera fallback, and an
                // action-only intent only the network operator fallback; any other intent falls
                // through to the error.
                if (this.intent.getComponent() != null) {
                    if ("com.android.camera".equalsIgnoreCase(this.intent.getComponent().getPackageName())) {
                        // Replaces the intent field itself, so the retry launches the substitute.
                        this.intent = new Intent();
                        ComponentName cn = new ComponentName("com.android.camera", "com.android.camera.CameraEntry");
                        this.intent.setComponent(cn);
                        this.launchIntent(false);
                        return;
                    }
                } else if (this.intent.getAction() != null && "android.settings.NETWORK_OPERATOR_SETTINGS".equalsIgnoreCase(this.intent.getAction())) {
                    this.intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                    ComponentName cn = new ComponentName("com.android.phone", "com.android.phone.Settings");
                    this.intent.setComponent(cn);
                    this.launchIntent(false);
                    return;
                }
            }
            this.showErrorDialog();
            this.model.setBusy(true);
        }

        catch (Throwable ex){
            // Any other failure gets the same error handling, with no retry.
            this.showErrorDialog();
            this.model.setBusy(true);
        }
    }

    /**
     * Returns the number of polls that ran; onPostExecute treats any result of 100 or more as a
     * timeout.
     */
    private Integer waitForIdle() {
        int i = 0;
        if (!this.skipWait) {
            ActivityManager am = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
            while (this.model.isSettingsRunningMultiple(am)) {
                int i2 = i;
                i++;
                // The check uses the pre-increment value, so a condition that stays true ends the
                // loop with i at 101. If settings is still running at check 100 the result is also
                // a timeout, while a stop at check 40 returns 40 and the intent launches.
                if (i2 >= 100) {
                    break;
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            }
        }
        // Only runs after onPreExecute opened settings: it marks busy, waits 100 ms, starts the
        // block activity, then waits 250 ms before returning.
        if (this.settingsOpened) {
            this.model.markBusy();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e2) {
            }
            Intent intent = BlockApplicationActivity.createIntent(this.activity);
            this.activity.startActivity(intent);
            try {
                Thread.sleep(250);
            } catch (InterruptedException e3) {
            }
        }
        return i;
    }

    private void showErrorDialog() {
        DialogLauncher.showCustomViewDialog(this.activity, this.activity.getString(R.string.overlay_settings_bad_app_error_title), null, true, null, this.activity.getString(R.string.overlay_settings_bad_app_error));
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        Integer valueOf = this.waitForIdle();
        return valueOf;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is waitForIdle's poll count.
        Integer counter = (Integer) result;
        if (counter < 100) {
            if (!this.skipWait) {
                this.model.markBusy();
            }
            this.launchIntent(true);
        } else {
            this.model.setBusy(true);
        }
        // References are cleared after the single run so that the finished task holds no activity,
        // model or intent.
        this.activity = null;
        this.model = null;
        this.intent = null;
        this.callback = null;
        super.onPostExecute(counter);
    }

    @Override
    protected final void onPreExecute() {
        // Runs before doInBackground; the settings check here decides whether waitForIdle later
        // opens the block screen.
        if (!this.skipWait) {
            this.model.markBusy();
            ActivityManager am = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
            if (this.model.isSettingsRunningMultiple(am)) {
                this.settingsOpened = true;
                Intent intent = new Intent("android.settings.SETTINGS");
                // The first flag is only added from API 11 on.
                if (Build.VERSION.SDK_INT >= 11) {
                    intent.addFlags(32768);
                }
                intent.addFlags(2097152);
                this.activity.startActivity(intent);
            }
        }
        super.onPreExecute();
    }

    /**
     * Must be set before the task executes, since onPreExecute reads it first.
     */
    public final void setSkipWait(boolean skipWait) {
        this.skipWait = skipWait;
    }
}
