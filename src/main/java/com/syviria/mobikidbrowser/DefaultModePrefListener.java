package com.syviria.mobikidbrowser;

import android.content.SharedPreferences;

final class DefaultModePrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private BrowserActivity activity;

    DefaultModePrefListener(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Reacts only to "mobikid.defaultmode", and re-reads the value from AppHelpers rather than from the
     * preferences passed in.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (key.equalsIgnoreCase("mobikid.defaultmode")) {
            boolean desktopMode = com.syviria.mobikid.utils.AppHelpers.b("mobikid.defaultmode", "mobile").equals("desktop");
            // Updates the shared default before applying it to this activity.
            BrowserActivity.setDesktopMode(desktopMode);
            this.activity.setDesktopModeChecked(desktopMode);
        }

    }
}
