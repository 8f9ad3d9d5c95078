/*
 * Preference listener that copies the accessAll flag into the service's enabled field whenever
 * that key changes, using true if the value is absent.
 */
package com.syviria.mobikid.launcher.service.accesibility;

import android.content.SharedPreferences;

import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessPreferences;

final class PrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private AccessibilityDetectingService service;

    PrefsListener(AccessibilityDetectingService detectingService) {
        this.service = detectingService;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String str) {
        // Keys are compared ignoring case; every other key leaves the flag alone.
        if (str.equalsIgnoreCase(AccessPreferences.accessAllKey)) {
            this.service.enabled = preferences.getBoolean(AccessPreferences.accessAllKey, true);
        }
    }
}
