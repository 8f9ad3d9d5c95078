/*
 * Handles changed system-setting names reported by SamsungSettingsGuard's observer. When one of
 * three settings becomes enabled, it writes 0 back and posts a marker event: SpareMarker for the
 * multi-window setting and PendingMarker for the other two.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.provider.Settings;

import com.syviria.mobikid.utils.samsung.SettingsChangeListener;

import de.greenrobot.event.EventBus;

import com.syviria.mobikid.launchdata.PendingMarker;
import com.syviria.mobikid.launchdata.SpareMarker;

final class SamsungSettingsListener implements SettingsChangeListener {

    SamsungSettingsListener(SamsungSettingsGuard owner) {
        this.owner = owner;
    }

    public final void onSettingChanged(String setting) {

        // Names are compared ignoring case, and each block has its own try, so a read failure such
        // as a missing setting only skips that block.
        if ("multi_window_enabled".equalsIgnoreCase(setting)) {
            try {
                int multiWindow = Settings.System.getInt(owner.service.getContentResolver(), "multi_window_enabled");
                // Only the value 1 is reset here; other nonzero values are left as they are.
                if (multiWindow == 1) {
                    // Writing 0 triggers another change callback, but the value then reads 0, so
                    // nothing more is posted.
                    Settings.System.putInt(owner.service.getContentResolver(), "multi_window_enabled", 0);
                    EventBus.getDefault().post(new SpareMarker());
                }
            } catch (Throwable throwable) {
            }
        }

        if ("air_button_onoff".equalsIgnoreCase(setting)) {
            try {
                int airViewEnabled = Settings.System.getInt(this.owner.service.getContentResolver(), "air_button_onoff");
                if (airViewEnabled == 1) {
                    Settings.System.putInt(this.owner.service.getContentResolver(), "air_button_onoff", 0);
                    EventBus.getDefault().post(new PendingMarker());
                }
            } catch (Throwable throwable) {
            }
        }

        if ("pen_detachment_option".equalsIgnoreCase(setting)) {
            try {
                int penDetachmentReaction = Settings.System.getInt(this.owner.service.getContentResolver(), "pen_detachment_option");
                // Unlike the two checks above, any nonzero value is reset.
                if (penDetachmentReaction != 0) {
                    Settings.System.putInt(this.owner.service.getContentResolver(), "pen_detachment_option", 0);
                    EventBus.getDefault().post(new PendingMarker());
                }
            } catch (Throwable throwable) {
            }
        }
    }

    private SamsungSettingsGuard owner;
}
