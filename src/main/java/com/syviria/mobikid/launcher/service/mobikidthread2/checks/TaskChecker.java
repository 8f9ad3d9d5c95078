/*
 * Base for the task checkers: each holds the service and implements classify, which maps a running
 * task and the running services to an int code. In every subclass here, 0 means no match. release
 * is an optional cleanup hook that does nothing by default.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;
import android.os.Build;

import com.syviria.mobikid.launcher.service.MobikidService;

import java.util.List;

public abstract class TaskChecker {

    public static boolean enabled = false;
    protected final MobikidService service;

    public TaskChecker(MobikidService service) {
        this.service = service;
    }

    public void release() {
    }

    public abstract int classify(ActivityManager.RunningTaskInfo ti, List<ActivityManager.RunningServiceInfo> services);

    /**
     * Chooses the recents class name by API level, with 21 as the boundary.
     */
    public static String getRecentsActivity() {
        if (Build.VERSION.SDK_INT >= 21)
            return RECENTS_ACTIVITY_5_0;
        else
            return RECENTS_ACTIVITY_PRELOLLIPOP;
    }

    private static String RECENTS_ACTIVITY_PRELOLLIPOP = "com.android.systemui.recent.RecentsActivity";
    private static String RECENTS_ACTIVITY_5_0 = "com.android.systemui.recents.RecentsActivity";
}
