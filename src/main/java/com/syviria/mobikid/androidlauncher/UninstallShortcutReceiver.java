package com.syviria.mobikid.androidlauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives com.android.launcher.action.UNINSTALL_SHORTCUT and takes the shortcut with that name
 * and intent off the home screen. Every copy goes unless the broadcast sets "duplicate" to false,
 * in which case only the first one does.
 */
public class UninstallShortcutReceiver extends BroadcastReceiver {
    private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    @Override
    public void onReceive(Context context, Intent data) {
        if (data == null || !ACTION_UNINSTALL_SHORTCUT.equals(data.getAction())) {
            return;
        }
        try {
            Intent shortcutIntent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            boolean duplicate = data.getBooleanExtra("duplicate", true);
            if (shortcutIntent != null && name != null) {
                // Stored the way InstallShortcutReceiver stores it.
                if (shortcutIntent.getAction() == null) {
                    shortcutIntent.setAction(Intent.ACTION_VIEW);
                }
                LauncherModel.deleteShortcuts(context, name, shortcutIntent, duplicate);
            }
        } catch (Throwable e) {
            // removal failed, the shortcut stays
        }
    }
}
