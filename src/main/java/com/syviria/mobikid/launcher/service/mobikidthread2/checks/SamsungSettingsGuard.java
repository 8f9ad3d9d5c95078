/*
 * On devices whose manufacturer string starts with a fixed prefix and that run below API 23, sets
 * three system settings to 0. It also registers an observer on all system settings, so that
 * SamsungSettingsListener can reset those settings when they change. From API 23, classify instead
 * returns 4 and posts SpareMarker when the top activity is a given multi-window recents class.
 * release unregisters the observer.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.utils.samsung.SettingsChangeListener;
import com.syviria.mobikid.utils.samsung.SettingsObserver;

import de.greenrobot.event.EventBus;

import com.syviria.mobikid.launchdata.SpareMarker;

import java.util.List;

public final class SamsungSettingsGuard extends TaskChecker {


    public SamsungSettingsGuard(MobikidService service) {
        super(service);

        // Each write is tried on its own so that a refused write does not stop the others; writing
        // system settings can throw a SecurityException without permission.
        if (isSamsung() && Build.VERSION.SDK_INT < 23) {
            try {
                Settings.System.putInt(service.getContentResolver(), "air_button_onoff", 0);
            } catch (Throwable throwable) {
            }
            try {
                Settings.System.putInt(this.service.getContentResolver(), "multi_window_enabled", 0);
            } catch (Throwable throwable) {
            }
            try {
                Settings.System.putInt(this.service.getContentResolver(), "pen_detachment_option", 0);
            } catch (Throwable throwable) {
            }
            try {
                // The Handler binds to the constructing thread's looper, so observer callbacks
                // arrive there; on a thread without a looper this throws and no observer is
                // registered.
                handler = new Handler();
                settingsObserver = new SettingsObserver(handler, settingsListener);
                // The true argument also reports changes to descendant URIs, which covers
                // individual settings.
                service.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    public final int classify(ActivityManager.RunningTaskInfo ti, List<ActivityManager.RunningServiceInfo> services) {
        // The class name is compared ignoring case.
        if (isSamsung()
                && Build.VERSION.SDK_INT >= 23
                && (ti.topActivity.getClassName().equalsIgnoreCase("com.android.systemui.multiwindow.RecentsMultiWindowActivity"))) {
            EventBus.getDefault().post(new SpareMarker());
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * The manufacturer is upper-cased and checked by prefix, so any letter case matches; a null
     * value gives false.
     */
    private static boolean isSamsung() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null && manufacturer.toUpperCase().startsWith("SAMSUNG")) {
            return true;
        }
        return false;
    }

    @Override
    public final void release() {

        try {
            // Nulling the field after unregistering makes a second release do nothing.
            if (settingsObserver != null) {
                service.getApplicationContext().getContentResolver().unregisterContentObserver(settingsObserver);
                settingsObserver = null;
            }
        } catch (Throwable throwable) {
        }
    }


    /**
     * Field initializers run before the constructor body, so the listener already exists when the
     * observer is built.
     */
    private SettingsChangeListener settingsListener = new SamsungSettingsListener(this);
    private ContentObserver settingsObserver;
    private Handler handler;
}
