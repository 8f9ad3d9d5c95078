/*
 * Classifies tasks showing system settings screens, returning 512 to block and 0 to allow. Admin
 * and account-chooser activities are blocked unless the base activity's class name contains "$". A
 * fixed set of settings screens is always allowed, and the app-details screen is allowed when its
 * task is based in this app. Any other top activity in a settings package is blocked, and the
 * checks run in that order, so the earliest match wins.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.mobikidthread2.AccessibilityWatchThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SettingsActivityGuard extends TaskChecker {

    /**
     * Top-activity classes that return 512 at once, ahead of every other list.
     */
    private List<String> adminActivities = new ArrayList();
    /**
     * Top-activity classes allowed whatever their package, even inside a settings package.
     */
    private List<String> settingsActivities = new ArrayList();
    /**
     * Packages whose top activities are blocked unless an earlier list has already decided the
     * result.
     */
    private List<String> settingsPackages = new ArrayList();
    /**
     * Screens allowed only when the task's base package is this app; otherwise they fall through
     * to the package check.
     */
    private List<String> appDetailsActivities = new ArrayList();

    public SettingsActivityGuard(MobikidService service) {
        super(service);

        adminActivities.add("com.android.settings.DeviceAdminAdd");
        adminActivities.add("com.android.settings.accounts.ChooseAccountActivity");
        appDetailsActivities.add("com.android.settings.applications.InstalledAppDetails");
        settingsActivities.add("com.android.settings.wifi.WifiSettings");
        settingsActivities.add("com.android.settings.bluetooth.BluetoothSettings");
        settingsActivities.add("com.android.settings.bluetooth.BluetoothPairingDialog");
        settingsActivities.add("com.android.settings.bluetooth.BluetoothErrorActivity");
        settingsActivities.add("com.android.settings.DateTimeSettings");
        settingsActivities.add("com.android.settings.SoundSettings");
        settingsActivities.add("com.android.settings.Settings$WifiSettingsActivity");
        settingsActivities.add("com.android.settings.Settings$BluetoothSettingsActivity");
        settingsActivities.add("com.android.settings.Settings$DateTimeSettingsActivity");
        settingsActivities.add("com.android.settings.Settings$SoundSettingsActivity");
        settingsActivities.add("com.android.settings.Settings$NotificationSettingsActivity");
        settingsActivities.add("com.android.settings.AppWidgetPickActivity");
        settingsActivities.add("com.android.settings.ActivityPicker");
        settingsActivities.add("com.android.settings.SettingsReceiverActivity");
        settingsActivities.add("com.android.settings.UsbSettings");
        settingsActivities.add("com.android.settings.deviceinfo.UsbModeChooserActivity");
        settingsActivities.add("com.android.settings.Settings$UsbSettingsActivity");
        settingsActivities.add("com.android.settings.SmsDefaultDialog");
        settingsActivities.add("com.android.settings.wifi.WifiDialog");
        settingsActivities.add("com.android.settings.personalvibration.SelectPatternDialog");
        settingsPackages.add("com.android.settings");
        settingsPackages.add("com.lge.settings.easy");

        if (adminActivities.size() <= 0)
            return;

        if (settingsActivities.size() <= 0)
            return;

        if (settingsPackages.size() <= 0)
            return;

        if (appDetailsActivities.size() <= 0)
            return;
    }

    @Override
    public final int classify(ActivityManager.RunningTaskInfo ti, List<ActivityManager.RunningServiceInfo> services) {
        boolean found = false;
        String currentPackage = ti.topActivity.getPackageName();
        if (ti.baseActivity != null && ti.topActivity != null) {
            Iterator<String> iterator = adminActivities.iterator();

            while (iterator.hasNext()) {
                String pattern = iterator.next();
                // When the base class name contains "$", the loop breaks instead of returning, and
                // the screen is judged by the later lists.
                if (pattern.equals(ti.topActivity.getClassName())) {
                    // Admin Add exception:

                    if (ti.baseActivity.getClassName().contains("$"))
                        break;

                    if (AccessibilityWatchThread.debugEnabled)
                        ;
                    return 512;
                }
            }
        }

        // An exact class match allows the screen regardless of its package.
        for (String pattern : settingsActivities) {
            if (pattern.equals(ti.topActivity.getClassName()))
                return 0;
        }

        for (String pattern : appDetailsActivities) {
            if (pattern.equals(ti.topActivity.getClassName())) {

                if ("com.syviria.mobikid".equals(ti.baseActivity.getPackageName())) {
                    return 0;
                }
            }
        }

        // Example: top package com.android.settings with a class in none of the lists returns 512;
        // a package not listed returns 0.
        for (String pattern : settingsPackages) {
            if (currentPackage.equals(pattern)) {
                found = true;
                break;
            }
        }

        if (!found)
            return 0;
        else
            return 512;
    }
}
