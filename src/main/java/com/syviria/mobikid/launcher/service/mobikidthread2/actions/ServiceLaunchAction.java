package com.syviria.mobikid.launcher.service.mobikidthread2.actions;

import android.app.ActivityManager.RunningTaskInfo;
import android.content.Intent;

import com.syviria.mobikid.launcher.service.MobikidService;

/**
 * A locked settings screen is in front, where the app could be stopped: the service is started,
 * not only bound, so it keeps running when the launcher lets it go.
 */
public final class ServiceLaunchAction implements TaskAction {
    @Override
    public final void perform(MobikidService service, RunningTaskInfo taskInfo) {
        try {
            service.startService(new Intent(service, MobikidService.class));
        } catch (Throwable ignored) {
        }
    }
}
