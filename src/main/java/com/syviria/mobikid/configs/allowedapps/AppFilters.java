/*
 * Filters the device's installed apps and starts the server steps that follow, each through a
 * static entry point that wraps a background task around a FilterConfig. filterApps reads the app
 * map and stored package lists from FragmentMainManager, puts a full-day limit on excluded
 * packages and returns the rest. requestSilently and requestData both run AppsSyncTask through
 * requestLoad, tagged LOAD or UPDATE for FilterCallback. requestUpdate runs AppsFileExportTask
 * reporting to DialogCallback, and requestFilters runs PermissionUpdateTask reporting to
 * MapCallback. A silent config suppresses each task's progress dialog.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.DailyLimit;
import com.syviria.mobikid.model.applist.PermissionUpdateTask;
import com.syviria.mobikid.model.local.AppCollectionSettings;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppFilters {

    /**
     * Packages kept in the filterApps result even when they can open web links; matched with
     * case-sensitive contains, unlike the case-insensitive exclusion check.
     */
    private static ArrayList<String> whitelist = new ArrayList<>();

    static {
        whitelist.add("com.fsecure.ms.plus");
    }

    /**
     * Returns a new map with every device app that matches no excluded name and either cannot open
     * web links or is whitelisted. Matching entries are changed in place: all but
     * com.android.settings get a full-day DailyLimit, and those with a positive usage time also
     * get their hour rows rewritten in the database.
     */
    public static HashMap<String, AppEntry> filterApps(Activity activity) {
        FragmentMainManager fragmentMainManager;
        HashMap<String, AppEntry> deviceApplications;
        HashMap<String, AppEntry> filterApps = new HashMap<>();
        fragmentMainManager = FragmentMainManager.getMainManager(activity);
        // Shallow copy: iteration runs over a separate map, but the AppEntry values are shared
        // with what getApplications returned, so the limiter and schedule changes below show
        // through it.
        deviceApplications = new HashMap<>(fragmentMainManager.getApplications());
        ArrayList<String> excludedPackages = new ArrayList<>();
        AppCollectionSettings appCollectionSettings = fragmentMainManager.getDatabase().getOptions();
        HashSet<String> systemApps;
        excludedPackages.add("BROWSER");
        excludedPackages.add("DIALER");
        excludedPackages.add("SMS");
        excludedPackages.add("SETTINGS");
        // The app's own package always matches, so it never appears in the result.
        excludedPackages.add(activity.getPackageName());
        excludedPackages.addAll(appCollectionSettings.launcherAppPackages);
        excludedPackages.addAll(appCollectionSettings.systemAppPackages);
        excludedPackages.addAll(appCollectionSettings.mapAppPackages);
        excludedPackages.addAll(appCollectionSettings.messagingAppPackages);
        excludedPackages.addAll(appCollectionSettings.videoAppPackages);
        // Settings is kept out of the result but exempted from the limit by the name check in the
        // loop below.
        excludedPackages.add("com.android.settings");
        excludedPackages.add("com.google.android.gms");
        filterApps.clear();
        systemApps = new HashSet<>();
        // Collect the packages that can open web links
        try {
            List<ResolveInfo> resolveInfos;
            // Flags stay 0 below API 23; from Marshmallow on, MATCH_ALL also returns activities
            // that default filtering would skip.
            int mask = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mask = PackageManager.MATCH_ALL;
            }
            PackageManager packageManager = activity.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The query collects every package with an activity for a web VIEW intent, so
            // systemApps ends up holding the apps that can open web links.
            intent.setData(Uri.parse("http://www.google.com"));
            resolveInfos = packageManager.queryIntentActivities(intent, mask);
            for (ResolveInfo resolveInfo : resolveInfos) {
                // A bad entry is skipped without aborting the scan; if the whole query throws, the
                // set stays empty and no app is dropped for handling links.
                try {
                    systemApps.add(resolveInfo.activityInfo.packageName);
                } catch (Throwable ignored) {
                }
            }
            resolveInfos.clear();
        } catch (Throwable ignored) {
        }
        for (Map.Entry<String, AppEntry> entry : deviceApplications.entrySet()) {
            boolean matched = false;
            for (String excludedPackage : excludedPackages) {
                if (entry.getKey().equalsIgnoreCase(excludedPackage)) {
                    matched = true;
                    if (!"com.android.settings".equalsIgnoreCase(excludedPackage)) {
                        AppEntry appEntry = entry.getValue();
                        appEntry.getLimiter().setEnabled(true);
                        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one full day.
                        appEntry.addSchedule(new DailyLimit(-1L, 24L * 60 * 60 * 1000));
                        // Database rows change only when the usage time is positive; that value is
                        // the first argument to every store call below.
                        if (appEntry.getUsageTime() > 0) {
                            UsageStore usageStore = fragmentMainManager.getDatabase();
                            usageStore.removeAllHours(appEntry.getUsageTime(), false, true);
                            usageStore.updateApplicationFlags(appEntry, true);
                            usageStore.removeAllAllowTimes(appEntry.getUsageTime(), false, true);
                            usageStore.insertTimeHours(
                                    appEntry.getUsageTime(),
                                    0L,
                                    24L * 60 * 60 * 1000,
                                    -1L, 0L, true);
                        }
                    }
                }
            }
            if (matched != true) {
                // Example: an unlisted browser found by the web query is dropped, a whitelisted
                // package is kept whether or not it opens links, and an ordinary app is kept.
                if (!systemApps.contains(entry.getKey()) || whitelist.contains(entry.getKey())) {
                    filterApps.put(entry.getKey(), entry.getValue());
                }
            }
        }
        excludedPackages.clear();
        systemApps.clear();
        return filterApps;
    }

    /**
     * Runs the sync step tagged UPDATE; requestSilently runs the same step tagged LOAD, and
     * FilterCallback passes that tag back to the listener.
     */
    public static void requestData(
            @NonNull FragmentActivity activity,
            @NonNull final FilterConfig config) {
        requestLoad(activity, config, true);
    }

    /**
     * writeAppsFile runs on the calling thread while the parameter array is built, and the string
     * it returns is the task's only parameter. The result is reported as DIALOG through
     * DialogCallback, and ex goes to the task unchanged.
     */
    public static void requestUpdate(
            @NonNull FragmentActivity activity,
            @NonNull FilterConfig config,
            boolean ex) {
        DialogCallback callback = new DialogCallback(config, activity);
        FragmentMainManager manager = FragmentMainManager.getMainManager(activity);
        AppsFileExportTask task = new AppsFileExportTask(
                activity,
                manager.getQueue(),
                manager.getNetwork(),
                callback,
                ex
        );
        if (!config.isSilent()) {
            task.setMessageId(0, R.string.apps_export_progress);
            task.setShowDialog(true);
        } else {
            task.setShowDialog(false);
        }
        task.execute(new String[]{task.writeAppsFile(config.getFilteredApps())});
    }

    /**
     * Same sync step as requestData, tagged LOAD; FilterTask starts its chain here.
     */
    public static void requestSilently(
            @NonNull FragmentActivity activity,
            @NonNull FilterConfig config) {
        requestLoad(activity, config, false);
    }

    /**
     * update chooses the code FilterCallback reports: true gives UPDATE, false gives LOAD.
     * getFilteredApps throws if the config has no app map.
     */
    private static void requestLoad(
            @NonNull FragmentActivity activity,
            @NonNull FilterConfig config,
            boolean update) {
        int resultCode = ResultCode.LOAD;
        if (update) {
            resultCode = ResultCode.UPDATE;
        }
        FilterCallback mCallback = new FilterCallback(config, resultCode, activity);
        FragmentMainManager manager = FragmentMainManager.getMainManager(activity);
        AppsSyncTask syncTask = new AppsSyncTask(
                activity,
                manager.getQueue(),
                manager.getNetwork(),
                mCallback,
                config.getFilteredApps());
        if (!config.isSilent()) {
            syncTask.setShowDialog(true);
            syncTask.setMessageId(0, R.string.apps_sync_progress);
        } else {
            syncTask.setShowDialog(false);
        }
        syncTask.executeOnExecutor(AppsSyncTask.threadPoolExecutor, new String[0]);
    }

    /**
     * Both getFilteredApps and getDayData must be set on the config, or NullPointerException is
     * thrown before the task starts. The day data is the only element of the parameter array, and
     * MapCallback reports the updated map as MAP.
     */
    public static void requestFilters(
            @NonNull FragmentActivity activity,
            @NonNull FilterConfig config) {
        MapCallback resultCallback = new MapCallback(config);
        PermissionUpdateTask permissionUpdateTask = new PermissionUpdateTask(
                activity,
                config.getFilteredApps(),
                resultCallback);
        if (!config.isSilent()) {
            permissionUpdateTask.setState(3);
            permissionUpdateTask.setTexts(0, R.string.apps_permissions_progress);
        } else {
            permissionUpdateTask.setState(-1);
        }
        permissionUpdateTask.executeOnExecutor(
                BackgroundTask.threadPoolExecutor,
                new List[]{config.getDayData()});
    }

}
