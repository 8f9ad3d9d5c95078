/*
 * Tracks foreground time for the top app of each task and turns remaining-time answers into
 * classification codes. classify first queries the time left for the top package. It then charges
 * elapsed time to the current app through recordUsage and queries again. Finally it compares the
 * states of the top and base packages to pick a code. While the accessibility flag is on and time
 * remains, it arms a wake-up alarm for when the top app's time runs out. The receiver and the
 * alarm are both released in release().
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.accesibility.DefaultHeadersInterceptor;
import com.syviria.mobikid.launcher.service.mobikidthread2.AccessibilityWatchThread;
import com.syviria.mobikid.model.applist.AppEntry;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This guard checks the time left for packages and records their usage time.
 *
 */
public final class UsageLimitGuard extends TaskChecker {
    static final boolean debugEnabled = FrameworkConfig.DEBUG_LOG;

    /**
     * Receives the time left from the last query.
     */
    private long[] timeLeftHolder = new long[1];
    private AlarmManager alarmManager;

    /**
     * Set in the constructor and by AccessibilityStateReceiver. It is read only when deciding
     * whether to arm the alarm.
     */
    AtomicBoolean accessibilityEnabled = new AtomicBoolean(false);
    private String lastPackage = "";
    private PendingIntent pendingAlarmIntent;
    private AppEntry currentApp;
    /**
     * Both hold elapsedRealtime values. lastSwitchTime marks the start of the current unflushed
     * period, and previousElapsed marks the last time usage was added to the timer.
     */
    private long lastSwitchTime;
    private long previousElapsed;

    private BroadcastReceiver accStateReceiver = new AccessibilityStateReceiver(this);

    public UsageLimitGuard(MobikidService service) {
        super(service);
        this.timeLeftHolder[0] = 0L;
        this.alarmManager = (AlarmManager) service.getSystemService("alarm");
        accessibilityEnabled.set(DefaultHeadersInterceptor.isAccessibilityEnabled(service));
        IntentFilter filter = new IntentFilter("eventAccState");
        LocalBroadcastManager.getInstance(service).registerReceiver(this.accStateReceiver, filter);
    }

    /**
     * Returns a state code and can store the remaining time in timeHolder[0]. The code is 0 for
     * this app, unknown apps, errors and positive time. It is 32 for pinned apps, without touching
     * the holder. It is 8 when the remaining time is -3, and 4 for any other non-positive time.
     * For example, -3 gives 8, -1 gives 4 and 5000 gives 0.
     */
    private long queryTimeLeft(String topActivityPackageName, long[] timeHolder) {
        long timeLeft = 0L;
        try {
            if ("com.syviria.mobikid".equalsIgnoreCase(topActivityPackageName)) {
                return timeLeft;
            }

            AppEntry app = service.getDataManager().findApp(topActivityPackageName);
            if (app != null) {
                if (app.isPinned()) {
                    return 32L;
                }

                timeLeft = app.getRemainingTime(service);
                if (timeHolder != null) {
                    timeHolder[0] = timeLeft;
                }

                if (debugEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Check allow onDetailsGetTimeLeft process ").append(topActivityPackageName).append(" - ").append(timeLeft);

                }

                return timeLeft <= 0L ? (timeLeft == -3L ? 8L : 4L) : 0L;
            }
        } catch (Exception e) {
            if (AccessibilityWatchThread.debugEnabled) {
                String tag = AccessibilityWatchThread.TAG;
            }
        }

        return 0L;
    }

    /**
     * Negative timeLeft is ignored. Otherwise, elapsed realtime since the previous call is added
     * to the current app's timer. After more than 30 s, or when timeLeft is 0, a UsageUpdateTask
     * is started on a new thread. timeLeft 0 also ends tracking, after which a new or different
     * package starts a fresh period.
     */
    private void recordUsage(String topActivityPackageName, long timeLeft) {
        if (timeLeft >= 0L) {
            try {
                if (this.currentApp != null) {
                    long prevElapsed = this.previousElapsed;
                    this.previousElapsed = SystemClock.elapsedRealtime();
                    long interval = this.previousElapsed - prevElapsed;
                    if (interval > 0L) {
                        this.currentApp.getLimiter().getTimer().addTime(interval);
                    }

                    if (this.previousElapsed - this.lastSwitchTime > 30000L || timeLeft == 0L) {
                        long timeNow = ServerTime.currentServerTime();
                        AppEntry updateApp = this.currentApp;
                        // Server time at which the period began. For example, with timeNow
                        // 1,000,000 and 40,000 ms since the switch, the value is 960,000.
                        long recordTimeLeft = timeNow - (this.previousElapsed - this.lastSwitchTime);

                        try {
                            (new Thread(new UsageUpdateTask(this, updateApp, recordTimeLeft,
                                    timeNow))).start();
                        } catch (Exception e) {

                        }

                        // The next flush counts from here, so each stretch of roughly 30 s is
                        // written once.
                        this.lastSwitchTime = this.previousElapsed;
                    }

                    if (timeLeft == 0L) {
                        this.currentApp = null;
                        this.lastSwitchTime = 0L;
                        this.previousElapsed = 0L;
                    }
                }

                // && binds tighter than ||. A new period therefore starts when no app is tracked,
                // or when a non-null top package differs from the tracked one.
                if (this.currentApp != null && topActivityPackageName != null && !topActivityPackageName.equalsIgnoreCase(this.currentApp.getPackageName()) || this.currentApp == null) {
                    this.currentApp = this.service.getDataManager().findApp(topActivityPackageName);
                    this.lastSwitchTime = SystemClock.elapsedRealtime();
                    this.previousElapsed = this.lastSwitchTime;
                }

            } catch (Throwable e) {
            }
        }
    }

    /**
     * Clearing the reference makes repeated calls do nothing.
     */
    private void cancelAlarm() {
        if (this.pendingAlarmIntent != null) {
            this.alarmManager.cancel(this.pendingAlarmIntent);
            this.pendingAlarmIntent = null;
        }
    }

    @Override
    public final int classify(ActivityManager.RunningTaskInfo taskInfo,
                        List<ActivityManager.RunningServiceInfo> runningServices) {
        String topActivityPackage = taskInfo.topActivity.getPackageName();
        String baseActivityPackage = taskInfo.baseActivity.getPackageName();
        // Drops any ":" suffix, so "com.example.app:remote" becomes "com.example.app".
        if (topActivityPackage.contains(":")) {
            topActivityPackage = topActivityPackage.split(":")[0];
        }

        // Settings, the system "android" package and installer-based tasks always give 0.
        if (!"com.android.settings".equals(topActivityPackage) && !"android".equals(topActivityPackage)) {
            if ("com.syviria.mobikidinstaller.installer".equals(baseActivityPackage)) {
                return 0;
            } else {
                long topState = this.queryTimeLeft(topActivityPackage, this.timeLeftHolder);
                long timeLeft = this.timeLeftHolder[0];
                // Usage is charged to the top package only when it is not this app and the
                // inherited enabled flag is false. Otherwise recordUsage(null, 0) flushes and ends
                // any tracked period.
                if (!"com.syviria.mobikid".equalsIgnoreCase(topActivityPackage) && !enabled) {
                    this.recordUsage(topActivityPackage, Math.max(timeLeft, 0L));
                } else {
                    this.recordUsage(null, 0L);
                }
                // Asked again now that the time since the last check is counted, so the state and
                // the alarm below see the counter as it stands.
                this.timeLeftHolder[0] = 0L;
                topState = this.queryTimeLeft(topActivityPackage, this.timeLeftHolder);
                timeLeft = this.timeLeftHolder[0];

                if (!this.lastPackage.equalsIgnoreCase(topActivityPackage)) {
                    this.cancelAlarm();
                }
                // Passing null keeps timeLeftHolder holding the top package's time.
                long timeLeftBase = this.queryTimeLeft(taskInfo.baseActivity.getPackageName(), (long[]) null);
                if (topState == 0L && timeLeftBase == 0L) {
                    // Non-positive times and exactly 86400000 ms (one day) arm no alarm.
                    if (timeLeft > 0L && timeLeft != 86400000L) {
                        if (this.accessibilityEnabled.get()) {
                            this.cancelAlarm();
                            if (debugEnabled) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("startTrigger : ").append(topActivityPackage).append(" time left : ").append(timeLeft);

                            }

                            Intent i = new Intent("eventTimeLeftCheckPackage");
                            i.putExtra("keyCheckPackage", topActivityPackage);
                            i.putExtra("keyCheckClass", "");
                            this.pendingAlarmIntent = PendingIntent.getBroadcast(this.service, 0, i, 0);
                            // The alarm wakes the device once timeLeft of elapsed realtime has
                            // passed. For example, 120000 ms left fires in two minutes with the
                            // top package in the extras.
                            this.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeLeft, this.pendingAlarmIntent);
                        }
                    }

                    return 0;
                } else if (topState != 256L && timeLeftBase != 256L) {
                    if (topState == 4L && timeLeftBase == 4L) {
                        return 4;
                    } else if (topState == 4L && timeLeftBase == 0L) {
                        return 64;
                    } else if (topState == 8L && timeLeftBase == 0L) {
                        return 16;
                    } else if (topState == 0L && timeLeftBase != 0L) {
                        return 0;
                    } else if (timeLeftBase == 8L) {
                        return 8;
                    } else {
                        return topState == 32L ? 32 : 4;
                    }
                } else {
                    return 256;
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * This nulls alarmManager, so classify must not run after release.
     */
    @Override
    public final void release() {
        super.release();
        LocalBroadcastManager.getInstance(this.service).unregisterReceiver(this.accStateReceiver);
        this.cancelAlarm();
        this.alarmManager = null;
    }
}
