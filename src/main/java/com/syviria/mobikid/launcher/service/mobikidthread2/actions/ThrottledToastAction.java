package com.syviria.mobikid.launcher.service.mobikidthread2.actions;

import android.app.ActivityManager.RunningTaskInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.MobikidService;

/**
 * The screen is pinned (lock task mode) and a task of this app is in front: the kid is told that
 * only this app can be used. The bit lets the task through, so this runs on every check; the toast
 * shows at most once every 30 s.
 */
public final class ThrottledToastAction implements TaskAction {
    private static final long TOAST_INTERVAL_MS = 30000L;
    private long lastToastTime = 0L;

    @Override
    public final void perform(final MobikidService service, RunningTaskInfo taskInfo) {
        long now = SystemClock.elapsedRealtime();
        if (this.lastToastTime != 0L && now - this.lastToastTime < TOAST_INTERVAL_MS) {
            return;
        }
        this.lastToastTime = now;
        // The monitor runs on its own thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(service, R.string.lock_active_message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
