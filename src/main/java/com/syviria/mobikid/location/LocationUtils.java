package com.syviria.mobikid.location;

import android.content.Context;

/**
 * The parent's switch for sharing the kid's location, kept in the preferences. Off until the
 * parent turns it on.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    public static boolean isLocalizationEnabled(Context context) {
        return context.getSharedPreferences("MobiKidLocation", Context.MODE_PRIVATE).getBoolean("LocalizationEnabled", false);
    }

    public static void setLocalizationEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("MobiKidLocation", Context.MODE_PRIVATE).edit().putBoolean("LocalizationEnabled", enabled).commit();
    }
}
