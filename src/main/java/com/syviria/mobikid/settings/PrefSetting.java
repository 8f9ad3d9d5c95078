/*
 * Describes one stored setting by display name, preferences key and kind, and writes a Boolean for
 * it into the private preferences file "MobiKidSettings". Only the TOGGLE kind stores anything;
 * for other kinds saveValue still commits an unchanged editor.
 */
package com.syviria.mobikid.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.syviria.framework.utils.DebugConfig;

/**
 * Settings Entity
 */
public final class PrefSetting {

    private String name;
    private String key;
    private SettingKind type;

    public PrefSetting(String settingName, String k, SettingKind t) {
        name = settingName;
        key = k;
        type = t;
    }

    public final String getName() {
        return name;
    }

    public final String getKey() {
        return key;
    }

    public final SettingKind getType() {
        return type;
    }

    /**
     * Manual switch between field types
     */
    public final boolean saveValue(Context context, Boolean aBoolean) {

        // Any other code that opens the same file name in private mode sees the values written
        // here.
        SharedPreferences sharedPreferences = context.getSharedPreferences("MobiKidSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        switch (type) {

            case TOGGLE:
                // Only a toggle writes a value; a null Boolean or any other kind leaves the
                // stored key untouched.
                if (aBoolean != null) editor.putBoolean(key, aBoolean);
                break;
            default:
                break;
        }
        editor.commit();

        if (DebugConfig.enabled) {
            // The debug read falls back to true when the key has never been written.
            boolean anotherValue = sharedPreferences.getBoolean(key, true);
            final StringBuilder stringBuilder = new StringBuilder("Current value is: ").append(anotherValue);
        }

        // The returned flag comes from this final commit, which writes synchronously and reports
        // whether the write succeeded.
        return editor.commit();
    }

}
