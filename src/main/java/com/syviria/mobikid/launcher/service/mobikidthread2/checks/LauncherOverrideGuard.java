/*
 * Decides whether a task belongs to a home-screen launcher other than this app. While
 * LauncherActivity reports the lock active, tasks based in this app return 2097152, chooser
 * dialogs and this app's own top activities return 0, and anything else returns 8192. Otherwise, a
 * task whose base and top packages both equal a listed launcher package returns 8192, with
 * exceptions for one search package and for a home-settings class, which returns 4.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.MobikidService;

import java.util.List;

public final class LauncherOverrideGuard extends TaskChecker {

    /**
     * When true, the block branch also builds a message string.
     */
    private static final boolean debug = FrameworkConfig.DEBUG;

    public LauncherOverrideGuard(MobikidService service) {
        super(service);
    }

    @Override
    public final int classify(ActivityManager.RunningTaskInfo ti, List<ActivityManager.RunningServiceInfo> services) {
        if (LauncherActivity.isLockActive(service)) {
            if ("com.syviria.mobikid".equals(ti.baseActivity.getPackageName()))
                return 2097152;
            if ("com.android.internal.app.ResolverActivity".equals(ti.topActivity.getClassName()) ||
                    "com.huawei.android.internal.app.HwResolverActivity".equalsIgnoreCase(ti.topActivity.getClassName()) ||
                    "com.syviria.mobikid".equals(ti.topActivity.getPackageName()))
                return 0;
            else
                return 8192;
        }
        // skip depends only on the base package, so once the base is this app it turns true after
        // the first non-matching entry and suppresses every later match.
        boolean skip = false;
        String currentPackage = ti.topActivity.getPackageName();
        String currentClass = ti.topActivity.getClassName();

        if (ti.baseActivity == null || ti.topActivity == null)
            return 0;

        // With no launcher list loaded, nothing is blocked outside the lock branch.
        if (service.getDataManager().getLauncherPackages() == null)
            return 0;

        for (String s : service.getDataManager().getLauncherPackages()) {
            if (s.equals(ti.baseActivity.getPackageName()) && s.equals(ti.topActivity.getPackageName())) {

                // For this package, only the exact launcher class is blocked and its other
                // activities are passed over.
                if ("com.google.android.googlequicksearchbox".equals(ti.topActivity.getPackageName())) {
                    if (!skip && "com.google.android.launcher.GEL".equals(ti.topActivity.getClassName()))
                        return 8192;
                    else
                        continue;
                }

                if (skip)
                    continue;

                // The package is compared ignoring case and the class by substring, so any class
                // under that prefix returns 4.
                if (currentPackage.equalsIgnoreCase("com.lge.launcher2") && currentClass.contains("com.lge.launcher2.homesettings")) {
                    return 4;
                }

                if (debug)
                    new StringBuilder("Blokuje : ").append(ti.baseActivity.getPackageName());

                return 8192;
            }

            if ("com.syviria.mobikid".equalsIgnoreCase(ti.baseActivity.getPackageName()))
                skip = true;
        }

        return 0;
    }
}
