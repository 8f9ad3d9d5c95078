/*
 * Keeps a throttle mode in step with RequestThrottle. While state flag 16 is set, it returns 65536
 * for tasks whose top activity matches nothing in a shared allowed list. Each classify call loads
 * the list lazily and registers on the event bus, pings RequestThrottle when it is ready, and
 * adopts RequestThrottle's last result. In mode 1 it adds elapsed time to a stored usage figure
 * and drops back to mode 0 once that usage reaches the lock length. The list is static and shared
 * by all instances; onEvent reloads it or unregisters.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.mobikid.R;
import com.syviria.mobikid.analytics.AnalyticsTracker;
import com.syviria.mobikid.launchdata.DualFlag;
import com.syviria.mobikid.launcher.service.DialerPackages;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.appstate.AppStateLevel;
import com.syviria.mobikid.throttle.RequestThrottle;

import de.greenrobot.event.EventBus;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public final class DialerGuard extends TaskChecker {

    /**
     * Local copy of the throttle mode, compared with RequestThrottle's last result to detect a
     * change; the switch below handles 0 and 1.
     */
    private int mode = 0;
    /**
     * Wall-clock time of the previous mode-1 tick; 0 means there has been no tick since the last
     * mode change.
     */
    private long lastCheckTime = 0;
    /**
     * Becomes true once the list has loaded and bus registration has succeeded; until then the
     * missing-match block at the end never fires.
     */
    private boolean active;

    public DialerGuard(MobikidService service) {
        super(service);
        // Seeds RequestThrottle with the stored mode, so the first classify sees no change unless
        // the result has been updated since.
        mode = AppHelpers.o(service);
        RequestThrottle.setLastResult(mode);
    }

    @Override
    public final int classify(ActivityManager.RunningTaskInfo ti, List<ActivityManager.RunningServiceInfo> services) {

        // The load is retried on every call until it succeeds; any failure is swallowed and active
        // stays false.
        if (!active) {
            try {
                loadDialerPackages(service);
                active = true;
                EventBus.getDefault().register(this);
            } catch (Throwable e) {
            }
        }

        if (RequestThrottle.isReady())
            RequestThrottle.sendPing(service);

        // Runs only on a transition; leaving mode 0 while no lock length is set posts
        // DualFlag(true) before the new mode is adopted.
        if (mode != RequestThrottle.getLastResult()) {
            if (mode == 0 && AppHelpers.getMasterLockLength(service) == 0) {
                EventBus.getDefault().post(new DualFlag(true));
            }
            mode = RequestThrottle.getLastResult();
            // Resetting the tick time keeps time from before the transition out of the usage
            // count.
            lastCheckTime = 0;
            AppHelpers.a(mode, service);
            switch (mode) {
                case 0: // not blocked
                    if (service != null) {
                        AnalyticsTracker.sendEvent(service, R.string.analytics_category_throttling, R.string.analytics_action_throttling_allowed, 0);
                    }
                    AppStateLevel.INSTANCE.removeFlag(16).saveState(service);
                    break;
                case 1: // blocked
                    if (service != null) {
                        AnalyticsTracker.sendEvent(service, R.string.analytics_category_throttling, R.string.analytics_action_throttling_blocked, 0);
                    }
                    AppStateLevel.INSTANCE.addFlag(16).saveState(service);
                    break;
            }
        }

        // Example: limit 600000, stored usage 590000 and a last tick 15000 ms ago give usage
        // 605000, which reaches the limit, so the result is reset to 0, both stored values are
        // cleared and 0 is sent; otherwise only the new usage is stored.
        if (mode == 1) {
            long limit = AppHelpers.getMasterLockLength(service);
            if (limit != 0) {
                // The first tick after a mode change adds nothing and only records the time.
                if (lastCheckTime == 0) {
                    lastCheckTime = System.currentTimeMillis();
                }
                long usage = AppHelpers.getMasterLockUsed(service);
                long now = System.currentTimeMillis();
                usage += now - lastCheckTime;

                if (usage >= limit) {
                    RequestThrottle.setLastResult(0);
                    AppHelpers.a(0L, service);
                    AppHelpers.b(0L, service);
                    RequestThrottle.sendValue(0, service);
                } else {
                    AppHelpers.b(usage, service);
                }
                lastCheckTime = now;
            }
        }

        // Flag 16 is the one added and removed in the switch above when the mode changes.
        if (AppStateLevel.INSTANCE.hasFlag(16)) {
            String currentPackage = ti.topActivity.getPackageName();
            String currentClass = ti.topActivity.getClassName();
            boolean hit = false;

            // The list mixes package names and class names, so an entry matches either the top
            // activity's package or its class.
            for (String pattern : dialerPackages) {
                if (currentPackage.equals(pattern) || currentClass.equals(pattern)) {
                    hit = true;
                    break;
                }
            }

            if (DialerPackages.getInstance().isDialerPackage(ti.baseActivity.getPackageName()))
                hit = true;

            // This class returns 65536 even when it would otherwise count as a hit.
            if ("com.syviria.mobikidbrowser.BrowserActivity".equals(ti.topActivity.getClassName()))
                return 65536;

            // While active is false, only the class check above can block.
            if (active && !hit)
                return 65536;
        }
        return 0;
    }

    /**
     * Static and synchronized because the list is shared by all instances. Entries are added only
     * when absent, so repeated reloads do not create duplicates.
     */
    private static synchronized void loadDialerPackages(Context context) {
        Intent intent = null;
        try {
            // Builds a DIAL-action intent so the package manager lists every activity that can
            // handle dialing.
            intent = Intent.parseUri("intent:#Intent;action=android.intent.action.DIAL;end", 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);

        for (ResolveInfo resolveInfo : list) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (!dialerPackages.contains(packageName))
                dialerPackages.add(packageName);
        }

        DialerPackages.getInstance().loadDialerPackages(context);

        // The chooser activity classes and fixed packages are added so they count as hits even
        // when no dialer resolves.
        if (!dialerPackages.contains("com.android.internal.app.ResolverActivity")) {
            dialerPackages.add("com.android.internal.app.ResolverActivity");
        }
        if (!dialerPackages.contains("com.huawei.android.internal.app.HwResolverActivity")) {
            dialerPackages.add("com.huawei.android.internal.app.HwResolverActivity");
        }
        if (!dialerPackages.contains("android")) {
            dialerPackages.add("android");
        }
        if (!dialerPackages.contains("com.syviria.mobikid")) {
            dialerPackages.add("com.syviria.mobikid");
        }
    }

    /**
     * EventBus calls this for DialerAction events once classify has registered the instance.
     */
    public final void onEvent(DialerAction action) {
        switch (action) {
            case RELOAD_DIALER:
                loadDialerPackages(service);
                break;
            case UNREGISTER:
                EventBus.getDefault().unregister(this);
                break;
        }
    }

    private static List<String> dialerPackages = new ArrayList();
}
