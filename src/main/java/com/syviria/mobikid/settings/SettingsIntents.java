/*
 * Maps short setting names to Android settings action strings, and wraps a settings action into an
 * app-list entry backed by the system settings package with a launch intent attached.
 * getSettingAction returns names it does not know unchanged.
 */
package com.syviria.mobikid.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;

/**
 * Provides interface for special intents that should launch settings activities
 */
public final class SettingsIntents {

    /**
     * Filled once by the static block below and only read afterwards.
     */
    private static HashMap<String, String> actionMap = new HashMap<>();
    static {
        actionMap.put("WIFI_SETTINGS", "android.settings.WIFI_SETTINGS");
        actionMap.put("BLUETOOTH_SETTINGS", "android.settings.BLUETOOTH_SETTINGS");
    }


    /**
     * Builds a settings entry with a launch intent for the given action
     */
    public static com.syviria.mobikid.model.applist.AppEntry openSettingsIntent(Context context, String action, Uri... params) {

        // Any Throwable, including the NameNotFoundException thrown when "com.android.settings" is
        // not installed, ends in the null return below, so callers must handle null.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.android.settings", 0);

            if (applicationInfo != null) {
                com.syviria.mobikid.model.applist.AppEntry appEntry = new com.syviria.mobikid.model.applist.AppEntry(packageManager, applicationInfo, action);

                Intent intent = new Intent(action);

                // These flags keep the settings screen out of recents and reuse an existing
                // instance at the top of the task instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                context.getPackageManager().resolveActivity(intent, intent.getFlags());

                appEntry.setLaunchIntent(intent);
                return appEntry;
            }
        } catch (Throwable ignore) {
        }

        return null;
    }


    /**
     * Example: "WIFI_SETTINGS" gives "android.settings.WIFI_SETTINGS", while
     * "android.settings.DISPLAY_SETTINGS" is not a key and comes back as is.
     */
    public static String getSettingAction(String target) {

        if (actionMap.containsKey(target)) {
            return actionMap.get(target);
        }

        return target;
    }
}
