package com.syviria.mobikid.launcher.service.mobikidthread2.actions;

import android.app.ActivityManager.RunningTaskInfo;
import android.content.Intent;
import android.os.SystemClock;

import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.MobikidService;

/**
 * A floating or small-window app is running. Its check alternates between two bits, so this runs
 * on every pass; the launcher is brought to the front at most once a second.
 */
public final class LaunchAppDebounced implements TaskAction {
    private static final long DEBOUNCE_MS = 1000L;
    private long lastLaunchTime = 0L;

    @Override
    public final void perform(MobikidService service, RunningTaskInfo taskInfo) {
        long now = SystemClock.elapsedRealtime();
        if (this.lastLaunchTime != 0L && now - this.lastLaunchTime < DEBOUNCE_MS) {
            return;
        }
        this.lastLaunchTime = now;
        try {
            Intent intent = new Intent(service, LauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            service.startActivity(intent);
        } catch (Throwable ignored) {
        }
    }
}
