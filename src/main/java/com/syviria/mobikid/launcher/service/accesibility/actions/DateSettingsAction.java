/*
 * Variant that, below API 16, opens the system date settings screen in a fresh, cleared task and
 * then launches the helper activity over it. On 16 and later it starts the same background thread
 * as the base class.
 */
package com.syviria.mobikid.launcher.service.accesibility.actions;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Build;

public final class DateSettingsAction  extends BaseAccessibilityAction {
    @Override
    public final void perform(AccessibilityService context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startBackgroundAction(context);
            return;
        }else{
            Intent localIntent = new Intent("android.settings.DATE_SETTINGS");
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(localIntent);
            launchHelperActivity(context);
        }
    }
}
