/*
 * Builds the launcher's map of app entries keyed by package name, plus a display-ordered list
 * drawn from it. The constructor finds the owning FragmentMainManager from the activity and calls
 * loadApplications. That method gathers launchable packages, adds apps that open video, audio,
 * image or text, applies the configured package list, passes the map to the UsageStore, appends
 * fixed Settings, Browser, SMS and Dialer entries through addSystemShortcuts, and hands the map to
 * the manager. Because later steps put into or remove from the same map, their order matters.
 * sortedApps is rebuilt on every load and read through getApplications.
 */
package com.syviria.mobikid.model.applist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.R;
import com.syviria.mobikid.TaggedValue;
import com.syviria.mobikid.launcher.service.lockscreen.LockScreenManager;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.model.server.ServerConstants;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikidbrowser.BrowserActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppListManager
{
    /**
     * Held for the whole of loadApplications so two loads never build and publish at once;
     * getApplications and direct calls to addSystemShortcuts do not take it.
     */
    private Object lock = new Object();
    /**
     * Visible apps in label order, then the launcher's own entry, then the four shortcut entries.
     * It is replaced wholesale on each load, and being copy-on-write, a reader iterating it sees a
     * fixed snapshot.
     */
    private CopyOnWriteArrayList<AppEntry> sortedApps;
    /**
     * Label order used by addSystemShortcuts; release sets it to null.
     */
    private Comparator<AppEntry> comparator = new LabelComparator(this);
    /**
     * Supplies the UsageStore and receives the finished map; set once in the constructor.
     */
    private FragmentMainManager manager;

    /**
     * The context must be an Activity. A configuration activity must also be a ConfigurationHost
     * and any other activity a MainManagerProvider, otherwise the casts throw ClassCastException.
     * Loading then runs synchronously on the calling thread.
     */
    public AppListManager(Context context)
    {
        Activity a = (Activity) context;
        if(ConfigurationController.isConfigurationActivity(a))
            manager = ((ConfigurationHost) context).getConfig();
        else {
            MainManagerProvider provider = (MainManagerProvider) context;
            manager = provider.getMainManager();
        }

        // The switch comes after the manager lookup, which needs the activity itself; every
        // AppEntry built during loading receives this application context.
        context = context.getApplicationContext();
        loadApplications(context);
    }


    /**
     * Resolves the package's labelRes under the given language code. For example, "de" builds
     * Locale("de") and reads the label from the package's own resources in that configuration. If
     * the package lookup fails, the result is an empty string. If only the resource lookup fails
     * with NameNotFoundException, the default loadLabel result is used. Other exceptions are not
     * caught here.
     */
    private static String loadLabelForLocale(Context context, PackageManager pm, String pkgName, String locale)
    {

        ApplicationInfo pkgInfo = null;
        try
        {
            pkgInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if(pkgInfo != null)
            {
                String.valueOf(pm.getApplicationLabel(pkgInfo));
                Configuration configuration = new Configuration();
                configuration.locale = new Locale(locale);
                Resources resources = pm.getResourcesForApplication(pkgName);
                // updateConfiguration changes this Resources object in place, so the getString
                // below resolves against the requested locale.
                resources.updateConfiguration(configuration, context.getResources().getDisplayMetrics());
                return resources.getString(pkgInfo.labelRes);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return pkgInfo != null ? pkgInfo.loadLabel(pm).toString() : "";
    }

    /**
     * Collects the packages, other than currentPackageName compared case-insensitively, that have
     * an activity answering ACTION_VIEW for an http URL. loadApplications passes the result to
     * addIntentApps as the exclusion set. Any failure returns the set gathered so far, which may
     * be empty.
     */
    private static HashSet<String> findViewerPackages(PackageManager pm, String currentPackageName)
    {
        HashSet<String> packageNames = new HashSet<String>();
        List<ResolveInfo> resolvedActivityList = null;
        try
        {
            Intent baseIntent = new Intent(Intent.ACTION_VIEW);
            baseIntent.setData(Uri.parse("http://www.google.com"));
            // From Android M, MATCH_ALL turns off any platform filtering of the query results;
            // older versions pass 0.
            int compatFlag = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? PackageManager.MATCH_ALL : 0;
            resolvedActivityList = pm.queryIntentActivities(baseIntent, compatFlag);

            if(resolvedActivityList != null)
            {
                for (ResolveInfo resolveInfo : resolvedActivityList)
                {
                    try
                    {
                        // A failure on one entry only skips that entry; the loop continues.
                        if (!currentPackageName.equalsIgnoreCase(resolveInfo.activityInfo.packageName))
                        {
                            packageNames.add(resolveInfo.activityInfo.packageName);
                        }
                    }
                    catch (Throwable e)
                    {
                    }
                }
            }
        }
        catch (Throwable e)
        {
            if (resolvedActivityList != null)
            {
                resolvedActivityList.clear();
            }
        }
        return packageNames;
    }

    /**
     * Lists installed applications with metadata, including those marked uninstalled whose data is
     * kept. If the package manager call throws anything, the list comes from
     * getInstalledApplicationsFallback instead, which may be partial or empty.
     */
    public static List<ApplicationInfo> getInstalledApps(Context context, int flags)
    {
         final PackageManager packageManager = context.getPackageManager();
         List<ApplicationInfo> packages;

     try
     {
         int compatFlag = PackageManager.GET_META_DATA | PackageManager.GET_UNINSTALLED_PACKAGES;
         packages = packageManager.getInstalledApplications(compatFlag);
     }
        catch (Throwable e)
     {
         packages = getInstalledApplicationsFallback(context, PackageManager.GET_META_DATA | PackageManager.GET_UNINSTALLED_PACKAGES);
     }

     return packages;
    }


    /**
     * Applies the server-configured package list to the map. For each listed package that is
     * installed: this app's own package gets an entry labelled in the app's language, with its
     * limiter enabled, replacing any earlier entry; every other listed package is removed. Listed
     * packages that are not installed are skipped.
     */
    private static void addConfiguredApps(Context context, PackageManager packageManager, HashMap<String, AppEntry> loadedPackage)
    {
        List<String> alternativePackages = ServerConstants.create(context).getAlternativePackages();
        String packageName = context.getPackageName();

        for(String alternativePackage : alternativePackages)
        {
            try
            {
                ApplicationInfo info = packageManager.getApplicationInfo(alternativePackage, 0);
                AppEntry tempAppEntry = new AppEntry(context, packageManager, info);

                if(alternativePackage.equals(packageName))
                {
                    String label = loadLabelForLocale(context, packageManager, packageName, com.syviria.mobikid.utils.AppHelpers.getLanguage(context));
                    tempAppEntry.setLabel(label);
                    tempAppEntry.getLimiter().setEnabled(true);
                    loadedPackage.put(alternativePackage, tempAppEntry);
                }
                else
                    loadedPackage.remove(alternativePackage);
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }
        }
    }

    private static void addIntentApps(Context context, PackageManager packageManager, HashMap<String, AppEntry> loadedApps, Intent intent, HashSet<String> textEditPackages)
    {
        List<ResolveInfo> resolvedTextEditActivityList = null;

        try
        {
            // Same version check as in findViewerPackages.
            int compatFlag = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? PackageManager.MATCH_ALL : 0;
            resolvedTextEditActivityList = packageManager.queryIntentActivities(intent, compatFlag);

            if(resolvedTextEditActivityList != null)
            {
                for (ResolveInfo resolveInfo : resolvedTextEditActivityList)
                {
                    try
                    {
                        if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null &&
                                loadedApps.get(resolveInfo.activityInfo.packageName) == null &&
                                !textEditPackages.contains(resolveInfo.activityInfo.packageName))
                        {
                            ApplicationInfo info = packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 0);
                            AppEntry tempAppEntry = new AppEntry(context, packageManager, info);
                            loadedApps.put(resolveInfo.activityInfo.packageName, tempAppEntry);
                        }
                    }
                    catch (Throwable e)
                    {
                    }
                }
            }
        }
        catch (Throwable e)
        {
        }
        finally
        {
            if (resolvedTextEditActivityList != null)
                resolvedTextEditActivityList.clear();
        }
    }

    /**
     * Keeps only entries that are visible (allowed, stored as app_visibile) or pinned, in the
     * iteration order of values.
     */
    private static void filterVisible(List<AppEntry> destination, Collection<AppEntry> values)
    {
        for(AppEntry app : values)
        {
            // Entries with neither flag stay in the map but never reach sortedApps.
            if(app.isLocked() || app.isPinned())
                destination.add(app);
        }
    }

    // Reads the package list from the "pm" shell command when the package manager call fails
    private static List<ApplicationInfo> getInstalledApplicationsFallback(Context context, int flags)
    {
        final PackageManager pm = context.getPackageManager();
        final List<ApplicationInfo> installedApps = new ArrayList<>();

        BufferedReader reader = null;
        Process process = null;

        try
        {
            ApplicationInfo app;
            process = Runtime.getRuntime().exec ("pm list packages");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            while ((line = reader.readLine()) != null)
            {
                // Output lines look like "package:com.example.app", and everything after the first
                // colon is kept. A line without a colon is used whole, because indexOf gives -1
                // and the substring starts at 0.
                String packageName = line.substring(line.indexOf(':') + 1);
                // The catch is outside the loop, so a package that cannot be looked up ends
                // reading; the returned list then holds only the packages read before it.
                app = pm.getApplicationInfo(packageName, flags);
                installedApps.add(app);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The reader and the process are released here whether reading finished or failed.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (process != null)
            {
                process.destroy();
            }
        }

        return installedApps;
    }

    /**
     * Drops the sorted list and the manager and comparator references. After this, getApplications
     * returns null. A later loadApplications stops in its catch-all at manager.getDatabase without
     * publishing anything.
     */
    public final void release()
    {
        try
        {
            if(sortedApps != null)
            {
                // The list is cleared before the reference is dropped, so anyone still holding the
                // list from getApplications also sees it empty.
                sortedApps.clear();
                sortedApps = null;
            }
        }
        catch (Exception e)
        {
        }
        manager = null;
        comparator = null;

    }

    /**
     * Rebuilds the application map from scratch and publishes it with manager.setApplications. Any
     * Throwable ends the load silently. In that case the map is not handed to the manager, and
     * sortedApps may be left from an earlier load or partly built.
     */
    public final void loadApplications(final Context context)
    {
        synchronized (lock)
        {
            Intent intent;
            final HashMap<String, AppEntry> loadedApps = new HashMap<String, AppEntry>();

            try
            {
                PackageManager packageManager = context.getPackageManager();
                final List<ApplicationInfo> installedPackages = AppListManager.getInstalledApps(context, PackageManager.GET_META_DATA | PackageManager.GET_UNINSTALLED_PACKAGES);

                // here we try to load the applications
                for (ApplicationInfo info : installedPackages)
                {
                    intent = packageManager.getLaunchIntentForPackage(info.packageName);
                    boolean smallApp = false;
                    // Use package informations for small apps
                    if(intent == null)
                    {
                        try
                        {
                            PackageInfo pInfo = packageManager.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS);
                            String[] requestedPermissions = pInfo.requestedPermissions;
                            if(requestedPermissions != null)
                            {
                                // A package without a launch intent counts as a small app when it
                                // requests this permission. A failed lookup or a null permission
                                // array leaves the flag false.
                                if(Arrays.asList(requestedPermissions).contains("com.sony.smallapp.permission.SMALLAPP"))
                                    smallApp = true;
                            }
                        }
                        catch (Throwable e)
                        {
                        }
                    }

                    // apps without a launch intent are only kept if they are small apps or installed on external storage
                    if(smallApp || intent != null || (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE)
                    {
                        // The launch intent is replaced by a MAIN/LAUNCHER query limited to this
                        // package. Each resolved activity builds its entry from its package's
                        // ApplicationInfo, not from the activity itself.
                        intent = new Intent(Intent.ACTION_MAIN, null);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setPackage(info.packageName);

                        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);

                        if(apps != null && apps.size() > 0)
                        {
                            for (ResolveInfo activity : apps)
                            {
                                // A NameNotFoundException here is not caught per package; it ends
                                // the whole load in the outer catch.
                                ApplicationInfo activityInfo = packageManager.getApplicationInfo(activity.activityInfo.packageName, 0);
                                AppEntry tempAppEntry = new AppEntry(context, packageManager, activityInfo);
                                loadedApps.put(tempAppEntry.getPackageName(), tempAppEntry);
                            }
                        }
                        else
                        {
                            // Packages kept by the small-app or external-storage test that have no
                            // launcher activity get an entry from their own ApplicationInfo.
                            AppEntry tempAppEntry = new AppEntry(context, packageManager, info);
                            loadedApps.put(tempAppEntry.getPackageName(), tempAppEntry);
                        }
                    }
                }

                installedPackages.clear();

                // Packages that open http links are excluded from the four media queries below;
                // the launcher's own package is never in this set.
                final HashSet<String> textEditPackages = findViewerPackages(packageManager, context.getPackageName());
                addIntentApps(context, packageManager, loadedApps, new Intent(Intent.ACTION_VIEW).setType("video/*"), textEditPackages);
                addIntentApps(context, packageManager, loadedApps, new Intent(Intent.ACTION_VIEW).setType("audio/*"), textEditPackages);
                addIntentApps(context, packageManager, loadedApps, new Intent(Intent.ACTION_VIEW).setType("image/*"), textEditPackages);
                addIntentApps(context, packageManager, loadedApps, new Intent(Intent.ACTION_VIEW).setType("text/*"), textEditPackages);
                // Runs after the intent steps so that its removals also cover packages those steps
                // added.
                addConfiguredApps(context, packageManager, loadedApps);

                // With no store, this step is skipped. saveApplications gets the full map, then
                // loadApplicationState is given the same map. Both run before addSystemShortcuts,
                // whose filter reads isLocked and isPinned on these entries.
                final UsageStore store = manager.getDatabase();
                if(store != null)
                {
                    store.saveApplications(loadedApps.values());
                    store.loadApplicationState(loadedApps);
                }

                // Also puts the four shortcut entries into loadedApps, so the package check and
                // the manager both receive the shortcut keys.
                addSystemShortcuts(loadedApps, context);
                LockScreenManager.startPackageCheck(context, loadedApps.keySet());
                manager.setApplications(loadedApps);
            }
            catch (Throwable e)
            {
            }
        }
    }

    /**
     * Sets sortedApps to the visible entries of apps in label order, followed by the launcher's
     * own entry, then Settings, Browser, SMS and Dialer, and puts those four into apps as well.
     * For example, visible entries labelled "maps" and "Camera" give Camera, maps, launcher,
     * Settings, Browser, SMS, Dialer. If apps has no entry for the launcher's package, the element
     * after the sorted ones is null.
     */
    public final void addSystemShortcuts(HashMap<String, AppEntry> apps, Context context)
    {
        List<AppEntry> loadedApps = new ArrayList<>();
        filterVisible(loadedApps, apps.values());
        Collections.sort(loadedApps, comparator);

        AppEntry launcherApp = apps.get(context.getPackageName());
        // Removing the launcher entry before copying keeps it out of the sorted part. It is then
        // appended once, whether or not it passed the visibility filter.
        loadedApps.remove(launcherApp);
        sortedApps = new CopyOnWriteArrayList<>(loadedApps);
        sortedApps.add(launcherApp);
        loadedApps.clear();

        // Each shortcut gets a stats tag, an enabled limiter and a DailyLimit whose second value,
        // 86400000 ms, is 24 hours. The same setup repeats for the other three, each stored under
        // its getPackageName key.
        AppEntry android = new AppEntry(
                ContextCompat.getDrawable(context, R.drawable.manager), context.getString(R.string.android_settings), "SETTINGS");
        android.setStats(new TaggedValue(2));
        android.getLimiter().setEnabled(true);
        android.addSchedule(new DailyLimit(-1L, 86400000L));
        sortedApps.add(android);
        apps.put(android.getPackageName(), android);

        AppEntry browser = new AppEntry(
                ContextCompat.getDrawable(context, R.drawable.browser), context.getString(R.string.browser), "BROWSER");
        browser.setStats(new TaggedValue(8));
        browser.getLimiter().setEnabled(true);
        browser.addSchedule(new DailyLimit(-1L, 86400000L));
        // The browser shortcut starts the bundled BrowserActivity; NEW_TASK lets it be started
        // from a non-activity context.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browser.setLaunchIntent(intent);
        sortedApps.add(browser);
        apps.put(browser.getPackageName(), browser);

        AppEntry sms = new AppEntry(
                ContextCompat.getDrawable(context, R.drawable.sms), context.getString(R.string.sms), "SMS");
        sms.setStats(new TaggedValue(9));
        sms.getLimiter().setEnabled(true);
        sms.addSchedule(new DailyLimit(-1L, 86400000L));

        Intent smsIntent;
        // Below API 19, the SMS shortcut targets the mms-sms content type. From 19 on, it is a
        // bare MAIN/LAUNCHER intent with no package or component set.
        if(Build.VERSION.SDK_INT < 19)
        {
            smsIntent = new Intent(Intent.ACTION_MAIN);
            smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            smsIntent.setType("vnd.android-dir/mms-sms");
        }
        else
        {
            smsIntent = new Intent(Intent.ACTION_MAIN);
            smsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        }

        sms.setLaunchIntent(smsIntent);
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sortedApps.add(sms);
        apps.put(sms.getPackageName(), sms);

        AppEntry telephone = new AppEntry(
                ContextCompat.getDrawable(context, R.drawable.push_call_icon), context.getString(R.string.telephone), "DIALER");
        telephone.setStats(new TaggedValue(9));
        telephone.getLimiter().setEnabled(true);
        telephone.addSchedule(new DailyLimit(-1L, 86400000L));

        // ACTION_DIAL only opens the dial screen with nothing placed, so the dialer shortcut needs
        // no call permission.
        Intent launcherIntent = new Intent(Intent.ACTION_DIAL);
        telephone.setLaunchIntent(launcherIntent);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        sortedApps.add(telephone);
        apps.put(telephone.getPackageName(), telephone);
    }

    /**
     * Returns the live list, not a copy. It is null until a load reaches addSystemShortcuts, and
     * again after release.
     */
    public final CopyOnWriteArrayList<AppEntry> getApplications()
    {
        return sortedApps;
    }
}
