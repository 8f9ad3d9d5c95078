package com.syviria.mobikid.launcher.service.mobikidthread2.actions;

import android.app.ActivityManager.RunningTaskInfo;

import com.syviria.framework.statistics.StatisticEvent;
import com.syviria.framework.statistics.StatisticsManager;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.stats.StatEvent;

/**
 * Runs on every check and records which app is in front into the usage statistics: an app event
 * is opened when its package comes to the front and sent again with its end time when another
 * one does. This app's own screens are not recorded (the browser records its own time).
 */
public final class AppUsageTracker implements TaskAction {
    private final MobikidService service;
    private StatEvent current;

    public AppUsageTracker(MobikidService service) {
        this.service = service;
    }

    @Override
    public final void perform(MobikidService mobikidService, RunningTaskInfo taskInfo) {
        String packageName = taskInfo != null && taskInfo.baseActivity != null
                ? taskInfo.baseActivity.getPackageName() : null;
        if (this.service.getPackageName().equals(packageName)) {
            packageName = null;
        }
        if (this.current != null && this.current.getAppName().equals(packageName)) {
            return;
        }
        // Without a stats sink (before the launcher's init set it) nothing is recorded.
        StatisticsManager sink = this.service.getDataManager() != null
                ? this.service.getDataManager().getStatsSink() : null;
        if (sink == null || (this.current == null && packageName == null)) {
            return;
        }
        try {
            if (this.current != null) {
                this.current.setEnd(ServerTime.currentServerTime());
                sink.send(StatisticEvent.create(this.current));
            }
            this.current = packageName != null ? StatEvent.newApp(packageName) : null;
            if (this.current != null) {
                sink.send(StatisticEvent.create(this.current));
            }
        } catch (Throwable ignored) {
        }
    }
}
