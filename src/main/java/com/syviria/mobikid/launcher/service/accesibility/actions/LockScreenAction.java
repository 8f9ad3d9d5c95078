/*
 * Locks the device through DevicePolicyManager when device admin is active, then sends Home
 * repeatedly on a worker thread. Without admin it only sends Home on API 16 and later, or shows
 * the helper activity on older releases. After each run it may post a user-switch warning, wrapped
 * in IconHolder, on the EventBus, throttled by the two timestamps kept across calls.
 */
package com.syviria.mobikid.launcher.service.accesibility.actions;

import android.accessibilityservice.AccessibilityService;
import android.app.admin.DevicePolicyManager;
import android.os.Build;
import android.os.SystemClock;

import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.launchdata.IconHolder;
import com.syviria.mobikid.launcher.service.mobikidthread2.AccessibilityWatchThread;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;
import com.syviria.mobikid.rules.Warning;
import de.greenrobot.event.EventBus;

public final class LockScreenAction extends BaseAccessibilityAction {
    private long lastCheckTime = 0L;
    private long lastWarningTime;

    @Override
    public final void perform(AccessibilityService context) {
        if (DefaultAppManager.isDeviceAdminActive(context, null)) {
            try {
                DevicePolicyManager devicePolicyManager = (DevicePolicyManager)context.getSystemService("device_policy");
                if (DefaultAppManager.isDeviceAdminActive(context, null)) devicePolicyManager.lockNow();
            } catch (Throwable localThrowable) {
                if (AccessibilityWatchThread.debugEnabled) {
                    String str = AccessibilityWatchThread.TAG;
                }
            }
            startBackPressThread(context);
        } else if (Build.VERSION.SDK_INT >= 16) {
            startBackPressThread(context);
        }else{
            launchHelperActivity(context);
        }
        long l = SystemClock.elapsedRealtime();
        // Warn at most once every 5 minutes, and only if the previous call was at least 5 s ago
        if (l - lastCheckTime >= 5000L && (lastWarningTime == 0L || l - lastWarningTime > 300000L) && EventBus.getDefault().hasSubscriberForEvent(IconHolder.class)) {
            Warning warning = new Warning("user_switch_wrn", ServerTime.currentServerTime());
            EventBus.getDefault().post(new IconHolder(warning));
            this.lastWarningTime = SystemClock.elapsedRealtime();
        }
        // This is updated on every call, so calls less than 5 s apart never warn. For example,
        // with a warning at 100000 ms and calls at 103000 and 420000: the first is too close,
        // while the second is 317000 ms after the last call and 320000 ms after the warning, so it
        // warns.
        this.lastCheckTime = l;
    }
}
