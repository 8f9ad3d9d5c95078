/*
 * Static wrapper around one private SharedPreferences file, named AccessibilitySharedCommunication
 * and opened from the application context. Callers use it to share the access-all flag and to
 * watch for its changes.
 */
package com.syviria.mobikid.launcher.service.accesibility.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessPreferences {
    public static String accessAllKey = "AccessAll";
    public static String settingsAndroidKey = "SettingsAndroid";
    public static String guestModeKey = "GUEST_MODE";

    public static void registerListener(Context paramContext, SharedPreferences.OnSharedPreferenceChangeListener paramOnSharedPreferenceChangeListener)
    {
        // SharedPreferences keeps listeners only weakly, so the caller must hold its own reference
        // or it may stop getting callbacks.
        getPrefs(paramContext).registerOnSharedPreferenceChangeListener(paramOnSharedPreferenceChangeListener);
    }

    public static void setAccessAll(Context paramContext, boolean paramBoolean) {
        // commit writes synchronously, so the value is stored before this returns.
        getPrefs(paramContext).edit().putBoolean(accessAllKey, paramBoolean).commit();
    }

    public static boolean isAccessAll(Context context)
    {
        // Defaults to true when the flag was never written.
        return getPrefs(context).getBoolean(accessAllKey, true);
    }

    private static SharedPreferences getPrefs(Context paramContext)
    {
        return paramContext.getApplicationContext().getSharedPreferences("AccessibilitySharedCommunication", 0);
    }
}
