/*
 * Returns 1024 when the top activity is exactly the given settings subpage class, and 0 otherwise;
 * any null along the way counts as no match.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;

import java.util.List;

public final class SubSettingsGuard extends TaskChecker {

    public SubSettingsGuard(MobikidService service) {
        super(service);
    }

    @Override
    public final int classify(ActivityManager.RunningTaskInfo ti, List<ActivityManager.RunningServiceInfo> services) {
        // The empty default lets the comparison below run even when part of the task is null.
        String currentClass = "";
        if (ti != null && ti.topActivity != null && ti.topActivity.getClassName() != null)
            currentClass = ti.topActivity.getClassName();
        if ("com.android.settings.SubSettings".equals(currentClass))
            return 1024;
        else
            return 0;
    }
}
