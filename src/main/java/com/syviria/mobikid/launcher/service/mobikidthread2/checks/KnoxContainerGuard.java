/*
 * Returns code 4 for a task whose top activity belongs to a listed container package, and 0
 * otherwise. The list is static and is filled once, when the class loads.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks for Knox
 *
 */
public final class KnoxContainerGuard extends TaskChecker {

    private static List<String> knoxPackages = new ArrayList<>();

    static {
	knoxPackages.add("com.sec.knox.containeragent");
	knoxPackages.size();
    }


    public KnoxContainerGuard(MobikidService service) {
	super(service);
    }

    @Override
    public final int classify(ActivityManager.RunningTaskInfo taskInfo,
                        List<ActivityManager.RunningServiceInfo> runningServices) {
        for (String pckg : knoxPackages) {
            // This compares the package of the top activity, not the task's base package.
            if (pckg.equals(taskInfo.topActivity.getPackageName())) {
                return 4;
            }
        }

        return 0;
    }
}
