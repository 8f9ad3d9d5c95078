/*
 * Fills static lists of allowed packages, resolver activities and browser activities from the
 * package repository's app-collection settings. It then classifies running tasks while app-state
 * flag 2, 4 or 8 is set. A task is allowed if its base package is listed, its top activity is a
 * resolver, or its base package is a dialer. A listed browser activity overrides all three. A
 * disallowed task gets a code chosen by the highest flag set. The guard also listens on EventBus
 * for DialerEvent, either to reload the dialer packages or to stop listening.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.DialerPackages;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.appstate.AppStateLevel;
import com.syviria.mobikid.model.local.AppCollectionSettings;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Flags tasks outside the allowed packages and activities while app state flag 2, 4 or 8 is set.
 */
public final class AllowListGuard extends TaskChecker {

    /**
     * These lists are static, so entries added by one instance are seen by every instance of this
     * guard.
     */
    private static List<String> allowedPackages = new ArrayList<>();
    private static List<String> resolverActivities = new ArrayList<>();
    private static List<String> browserActivities = new ArrayList<>();
    private boolean initialized = false;

    public AllowListGuard(MobikidService service) {
	super(service);
	initialize();
    }

    private void initialize() {
	try {

	    AppCollectionSettings settings = service.getDataManager().getPackageRepo().getOptions();
	    allowedPackages.addAll(settings.systemAppPackages);
	    allowedPackages.addAll(settings.videoAppPackages);
	    allowedPackages.addAll(settings.launcherAppPackages);
	    allowedPackages.addAll(settings.messagingAppPackages);
	    allowedPackages.addAll(settings.browserAppPackages);
	    allowedPackages.addAll(settings.mapAppPackages);
	    allowedPackages.addAll(settings.alarmAppPackages);
	    allowedPackages.addAll(settings.cameraAppPackages);
	    allowedPackages.add(service.getPackageName());
	    allowedPackages.add("com.syviria.mobikidinstaller.installer");

	    allowedPackages.add("DIALER");
	    allowedPackages.add("SMS");
	    allowedPackages.add("SETTINGS");
	    resolverActivities.add("com.android.internal.app.ResolverActivity");
	    resolverActivities.add("com.huawei.android.internal.app.HwResolverActivity");
	    resolverActivities.add("com.android.internal.app.ResolverGuideActivity");
	    browserActivities.add("com.syviria.mobikidbrowser.BrowserActivity");
	    DialerPackages.getInstance().loadDialerPackages(service);
	    EventBus.getDefault().register(this); // subscribe for dialer change event
	    // This is set only after every step has succeeded. Any throwable leaves it false, so
	    // classify runs initialize again on its next call.
	    initialized = true;
	} catch (Throwable ex) {

	}
    }

    @Override
    public final int classify(ActivityManager.RunningTaskInfo taskInfo,
                        List<ActivityManager.RunningServiceInfo> runningServices) {
        if (!initialized)
            initialize();


	// When none of flags 2, 4 and 8 is set, every task is classified 0.
	if (AppStateLevel.INSTANCE.hasFlag(2) || AppStateLevel.INSTANCE.hasFlag(4)
                || AppStateLevel.INSTANCE.hasFlag(8)) {
            boolean systemApp = false;
            String basePckg = taskInfo.baseActivity.getPackageName();
            for (String pckg : allowedPackages) {
                if (basePckg.equals(pckg)) {
                    systemApp = true;
                    break;
                }
            }

            String topActivityClass = taskInfo.topActivity.getClassName();
            for (String title : resolverActivities) {
                if (topActivityClass.equals(title)) {
                    systemApp = true;
                    break;
                }
            }

            if (DialerPackages.getInstance().isDialerPackage(taskInfo.baseActivity.getPackageName())) {
                systemApp = true;
            }

            // Checked last, so a matching browser activity marks the task disallowed even when its
            // package or a resolver matched above.
            for (String cls : browserActivities) {
                if (topActivityClass.equals(cls)) {
                    systemApp = false;
                    break;
                }
            }

            if (!systemApp) {
                // Flag 8 takes precedence over 4, and 4 over 2. For example, with flags 2 and 8
                // both set the result is 262144.
                if (AppStateLevel.INSTANCE.hasFlag(8)) {
                    return 262144;
                }

                if (AppStateLevel.INSTANCE.hasFlag(4)) {
                    return 131072;
                }

                // With only flag 2 set, a top activity from com.android.vending yields 4, and any
                // other package yields 32768.
                if (AppStateLevel.INSTANCE.hasFlag(2)) {
                    return "com.android.vending".equals(taskInfo
                            .topActivity.getPackageName()) ? 4 : 32768;
                }
            }

            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Delivered by EventBus. UNREGISTER stops further events for this instance, and RELOAD_DIALER
     * refreshes the shared dialer package list.
     */
    public final void onEvent(DialerEvent event) {
	switch (event) {
	case UNREGISTER:
	    EventBus.getDefault().unregister(this);
	    break;
	case RELOAD_DIALER:
	    DialerPackages.getInstance().loadDialerPackages(service);
	    break;
	}
    }


}
