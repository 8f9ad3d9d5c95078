package com.syviria.mobikid.launcher.service.mobikidthread2.actions;

import android.app.ActivityManager.RunningTaskInfo;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.accesibility.DefaultHeadersInterceptor;

/**
 * Puts the status bar panels and the app in front away by going home. With the accessibility
 * service on, its "eventActionHome" receiver presses home; otherwise the home screen is started.
 */
public final class DimEffect implements TaskAction {
    @Override
    public final void perform(MobikidService service, RunningTaskInfo taskInfo) {
        try {
            if (DefaultHeadersInterceptor.isAccessibilityEnabled(service)) {
                LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("eventActionHome"));
            } else {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(home);
            }
        } catch (Throwable ignored) {
        }
    }
}
