package com.syviria.mobikid.launcher.service.mobikidthread2.actions;

import android.app.ActivityManager.RunningTaskInfo;
import android.content.Intent;

import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.MobikidService;

/**
 * Another home screen is in front: this app's launcher is brought back over it.
 */
public final class LauncherLaunchAction implements TaskAction {
    @Override
    public final void perform(MobikidService service, RunningTaskInfo taskInfo) {
        try {
            Intent intent = new Intent(service, LauncherActivity.class);
            // NEW_TASK is needed to start an activity from the service; REORDER_TO_FRONT reuses
            // the running launcher.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            service.startActivity(intent);
        } catch (Throwable ignored) {
        }
    }
}
