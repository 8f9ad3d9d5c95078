/*
 * Scans running services for floating or small-window apps and returns a code for the first that
 * qualifies. Before returning, it broadcasts an "eventTaskChange" intent locally with a package
 * and class. One floating-window service alternates between 2048 and 4096 on successive
 * detections. Other services go through classifyService, which gives 2048 or 128 on a match and -1
 * otherwise. A mini-mode service returns 2048 only on the first run or while accessibility is off.
 * Every return path clears firstRun.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.accesibility.DefaultHeadersInterceptor;
import com.syviria.mobikid.launcher.service.mobikidthread2.AccessibilityWatchThread;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;

import java.util.List;

public final class SmallAppGuard extends TaskChecker {

    /**
     * Remembers the floating-window result: 2 after returning 2048 and 1 after 4096; it starts at
     * 0.
     */
    private int lastState;
    /**
     * True until the first classify returns; some checks fire only on that first pass.
     */
    private boolean firstRun = true;

    public SmallAppGuard(MobikidService service) {
        super(service);
    }

    @Override
    public final int classify(ActivityManager.RunningTaskInfo ti, List<ActivityManager.RunningServiceInfo> services) {
        // The loop variable shadows the service field, so the context is reached through
        // this.service.
        for (ActivityManager.RunningServiceInfo service : services) {


            if ("com.lge.app.floating.FloatingWindowService".equals(service.service.getClassName())) {
                Intent intent = new Intent("eventTaskChange");
                intent.putExtra("keyTaskChangePackage", service.service.getPackageName());
                intent.putExtra("keyTaskChangeClass", service.service.getClassName());
                LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);

                // Example: the first detection sees 0 and returns 2048 with state 2, the next
                // returns 4096 with state 1, and the one after returns 2048 again.
                if (lastState == 2) {
                    lastState = 1;
                    firstRun = false;
                    return 4096;
                } else {
                    lastState = 2;
                    firstRun = false;
                    return 2048;
                }
            }

            // For each service, this check runs before the mini-mode check, so a service earlier
            // in the list can decide the result.
            int result = classifyService(service);
            if (result != -1) {
                Intent intent = new Intent("eventTaskChange");
                intent.putExtra("keyTaskChangePackage", service.service.getPackageName());
                // The class reported is a fixed name rather than the service's own class.
                intent.putExtra("keyTaskChangeClass", "com.sonymobile.smallaps.SmallAppActivity");
                LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
                firstRun = false;
                return result;
            }

            if ("com.sec.minimode.taskcloser".equalsIgnoreCase(service.service.getPackageName())) {
                if ("com.sec.minimode.taskcloser.MiniTaskcloserService".equalsIgnoreCase(service.service.getClassName())) {
                    // After the first run with accessibility enabled, the loop stops at this
                    // service and returns 0.
                    if (!DefaultHeadersInterceptor.isAccessibilityEnabled(this.service) || firstRun) {
                        Intent intent = new Intent("eventTaskChange");
                        intent.putExtra("keyTaskChangePackage", "com.sec.minimode.taskcloser");
                        intent.putExtra("keyTaskChangeClass", "com.sec.minimode.taskcloser.MiniTaskcloserService");
                        LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
                        firstRun = false;
                        return 2048;
                    }
                    break;
                }
            }
        }
        firstRun = false;
        return 0;
    }

    /**
     * Returns -1 for no match. The whole check is skipped when the manufacturer contains a fixed
     * lowercase text, or after the first run while accessibility is enabled, because && binds
     * tighter than ||.
     */
    private int classifyService(ActivityManager.RunningServiceInfo info)
    {
        if (Build.MANUFACTURER.contains("sony") || DefaultHeadersInterceptor.isAccessibilityEnabled(this.service) && !firstRun)
            return -1;
        try {
            String packageName = info.service.getPackageName();

            if ("com.android.browser.plusone.Browser".equals(info.service.getClassName())
                    && "com.sony.nfx.app.browser".equals(info.service.getPackageName())) {
                Intent intent = new Intent("eventTaskChange");
                intent.putExtra("keyTaskChangePackage", "com.sony.nfx.app.browser");
                intent.putExtra("keyTaskChangeClass", "com.android.browser.BrowserActivity");
                LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
                return 2048;
            }

            // The system UI package and one widget package are never matched.
            if (packageName.equalsIgnoreCase("com.android.systemui")) {
                return -1;
            }
            if (packageName.equalsIgnoreCase("com.sony.nfx.app.smallappwidget")) {
                return -1;
            }

            // Matches on the process name rather than the package.
            if (info.process.equalsIgnoreCase("com.sonymobile.smallbrowser")) {
                return 128;
            }

            // 4096 is PackageManager.GET_PERMISSIONS, which fills in requestedPermissions; a
            // package that cannot be found throws and the method returns -1.
            PackageInfo packageInfo = this.service.getPackageManager().getPackageInfo(packageName, 4096);

            if (packageInfo.requestedPermissions != null) {
                for (String permission : packageInfo.requestedPermissions) {
                    if (permission.equalsIgnoreCase("com.sony.smallapp.permission.SMALLAPP")) {
                        // A package requesting the given permission matches only when it is not a
                        // system app.
                        if (!DefaultAppManager.isSystemApp(this.service, packageName))
                            return 128;
                    }
                }
            }
        } catch (Throwable thr) {
            if (AccessibilityWatchThread.debugEnabled)
            {
                String tag = AccessibilityWatchThread.TAG;
            }
        }
        return -1;
    }

}
