/*
 * Builds a recent-task list from usage statistics rather than from the activity manager. It reads
 * the events of the last second and keeps the newest foreground event per package through
 * RecentAppTracker. Each kept record becomes a RunningTaskInfo whose top and base activity are
 * that record's package and class.
 */
package com.syviria.mobikid.launcher.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;

import com.syviria.framework.utils.FrameworkConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RecentTasks {
    private static final boolean debug;

    static {
        debug = FrameworkConfig.DEBUG_USAGE_EVENTS;
    }

    // Builds task infos from the apps moved to the foreground during the last second, at most 20
    @TargetApi(21)
    public static List<ActivityManager.RunningTaskInfo> getRecentTasks(Context context, int numTasks) {
        ArrayList taskList = new ArrayList();
        UsageStatsManager rapp_stats = (UsageStatsManager)context.getSystemService("usagestats");
        // The window is the last 1000 ms up to now; apps brought forward before that are not
        // returned. If the usage service gives no events object, the result is an empty list.
        UsageEvents rapp_events = rapp_stats.queryEvents(System.currentTimeMillis() - 1000L, System.currentTimeMillis());
        if(rapp_events != null) {
            RecentAppTracker rapp_tracker = new RecentAppTracker();

            while(rapp_events.hasNextEvent()) {
                UsageEvents.Event event = new UsageEvents.Event();
                rapp_events.getNextEvent(event);
                if(event.getEventType() == 1) {
                    rapp_tracker.recordEvent(event);
                    if(debug) {
                        new StringBuilder("LOLLIPOP: EVENT package: ").append(event.getPackageName())
                                .append(" className= ").append(event.getClassName()).append(" ts= ")
                                .append(event.getTimeStamp()).append(" type= ").append(event.getEventType());
                    }
                }
            }

            // getRecentApps copies the map on each call, so the check and the loop work on two
            // separate lists with the same contents.
            if(!rapp_tracker.getRecentApps().isEmpty()) {
                Iterator iterator = rapp_tracker.getRecentApps().iterator();

                while(iterator.hasNext()) {
                    UsageRecord rapp = (UsageRecord)iterator.next();
                    ActivityManager.RunningTaskInfo rapp_task_info = new ActivityManager.RunningTaskInfo();
                    // Only topActivity and baseActivity are filled in; every other field keeps its
                    // default.
                    rapp_task_info.topActivity = new ComponentName(rapp.getPackageName(), rapp.getClassName());
                    rapp_task_info.baseActivity = rapp_task_info.topActivity;
                    taskList.add(rapp_task_info);
                    // For example, with 25 packages the method returns right after the 20th add
                    // and drops the other 5. Which packages are dropped depends on hash map order.
                    if(taskList.size() >= 20) {
                        return taskList;
                    }
                }
            }
        }

        return taskList;
    }
}
