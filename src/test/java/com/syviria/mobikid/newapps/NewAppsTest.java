package com.syviria.mobikid.newapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;

import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.androidlauncher.LauncherApplication;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A package installed or removed while kid mode runs, as the system reports it (the package manager changed,
 * then its PACKAGE_ADDED / PACKAGE_REMOVED broadcast). The public helpers here start kid mode the way the host does and
 * read what reached the backend stand-in; the warning, statistics and clock tests use them too.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAppsTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void stop() {
        stopKidMode();
    }

    /** The parent's setup done, then the app started as HOME, until its service and model are up. */
    public static LauncherActivity startKidMode() {
        Host.markSetupDone();
        LauncherActivity home = (LauncherActivity) Host.start(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).setClass(Host.app(), LauncherActivity.class));
        waitFor(() -> ((LauncherApplication) Host.app()).model != null);
        started = Host.bindable(MobikidService.class);
        return home;
    }

    /** Shuts the guarding service down after a test, so that its threads and listeners do not act in later tests. */
    public static void stopKidMode() {
        if (started != null) {
            started.shutdown();
            started = null;
        }
    }

    private static MobikidService started;

    public static int kidId() {
        return Integer.parseInt(AccountStorage.load(Host.app()).getKidId());
    }

    public static DataManager data() {
        return Host.bindable(MobikidService.class).getDataManager();
    }

    /** Runs the app (main looper and its own threads) until the condition holds, for at most 30 s of its clock. */
    public static boolean waitFor(Callable<Boolean> condition) {
        for (int i = 0; i < 300; i++) {
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (Exception e) {
                // not yet
            }
            Host.settle(100);
        }
        return false;
    }

    /** Installs a package whose main activity is an app launcher's entry, or a home screen; asking for the permission if given. */
    public static void install(String pkg, boolean home, String permission) {
        ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        if (permission != null) {
            info.requestedPermissions = new String[] {permission};
        }
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(home ? Intent.CATEGORY_HOME : Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** The kid brings the app to the front: the usage events the system records for it over the next two seconds. */
    public static void foreground(String pkg) {
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) Host.app().getSystemService(Context.USAGE_STATS_SERVICE));
        long now = System.currentTimeMillis();
        for (long t = 0; t <= 2000; t += 250) {
            usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(pkg + ".Main")
                    .setTimeStamp(now + t).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        }
    }

    /** What the system sends after a package change. */
    public static void packageBroadcast(String action, String pkg) {
        Host.app().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        Host.settle(500);
    }

    /** The types of the warnings the stand-in holds for the kid, oldest first. */
    public static List<String> warnings(int kidId) throws Exception {
        List<String> types = new ArrayList<String>();
        JSONArray kids = new JSONObject(Host.server().getState()).getJSONArray("kids");
        for (int i = 0; i < kids.length(); i++) {
            if (kids.getJSONObject(i).getInt("id") == kidId) {
                JSONArray list = kids.getJSONObject(i).getJSONArray("warnings");
                for (int j = 0; j < list.length(); j++) {
                    types.add(list.getJSONObject(j).getString("type"));
                }
            }
        }
        return types;
    }

    private static List<String> homeScreen(LauncherActivity home) {
        List<String> packages = new ArrayList<String>();
        for (int i = 0; i < home.model.getAdapter().getCount(); i++) {
            Object item = home.model.getAdapter().getItem(i);
            if (item instanceof AppEntry) {
                packages.add(((AppEntry) item).getPackageName());
            }
        }
        return packages;
    }

    @Test
    public void newAppIsListedBlockedAndStored_removedAppLeavesTheHomeScreen() throws Exception {
        LauncherActivity home = startKidMode();
        install("com.example.game", false, null);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game");

        assertTrue(waitFor(() -> homeScreen(home).contains("com.example.game")));
        assertTrue("a new app stays blocked until the parent allows it", data().findApp("com.example.game").isPinned());
        HashMap<String, AppEntry> stored = new HashMap<String, AppEntry>();
        stored.put("com.example.game", new AppEntry(null, "game", "com.example.game"));
        data().getPackageRepo().loadApplicationState(stored);
        assertTrue(stored.get("com.example.game").isPinned());

        shadowOf(Host.app().getPackageManager()).removePackage("com.example.game");
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.game");
        assertTrue(waitFor(() -> data().findApp("com.example.game") == null));
        assertTrue(waitFor(() -> !homeScreen(home).contains("com.example.game")));
    }

    @Test
    public void newLauncherIsReported_appTheParentAllowedIsNotBlocked() throws Exception {
        startKidMode();
        int kid = kidId();
        Host.server().setAppRule(kid, "com.example.maps", 1, null);
        install("com.example.maps", false, null);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps");
        assertTrue(waitFor(() -> !data().findApp("com.example.maps").isPinned()));
        assertTrue(data().findApp("com.example.maps").getLimiter().isEnabled());
        assertFalse(warnings(kid).contains("launcher"));
        install("com.example.home", true, null);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.home");
        assertTrue(waitFor(() -> warnings(kid).contains("launcher")));
    }

    @Test
    public void anAllowedAppKeepsItsEntryWhenUpdated() throws Exception {
        startKidMode();
        Host.server().setAppRule(kidId(), "com.example.maps", 1, null);
        install("com.example.maps", false, null);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps");
        assertTrue(waitFor(() -> !data().findApp("com.example.maps").isPinned()));
        long stored = data().findApp("com.example.maps").getUsageTime();
        // an update: the system sends REMOVED and ADDED, both marked as replacing
        for (String action : new String[] {Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            Host.app().sendBroadcast(new Intent(action, Uri.parse("package:com.example.maps"))
                    .putExtra(Intent.EXTRA_REPLACING, true));
            Host.settle(500);
        }
        assertEquals(stored, data().findApp("com.example.maps").getUsageTime());
    }

    @Test
    public void updateAndBootReceiversActOnlyInKidMode() {
        Application app = Host.app();
        // Robolectric does not match the manifest's package-scheme filter, so the update names its receiver, as the
        // system's own resolution of that filter would.
        Intent ownUpdate = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName()))
                .putExtra(Intent.EXTRA_UID, Process.myUid()).setClass(app, UpdateReceiver.class);
        Intent otherUpdate = new Intent(ownUpdate).setData(Uri.parse("package:com.example.game"))
                .putExtra(Intent.EXTRA_UID, Process.myUid() + 1);
        app.sendBroadcast(ownUpdate);
        Host.settle(200);
        assertNull("not in kid mode", shadowOf(app).getNextStartedActivity());

        ConfigurationController.saveConfigDone(app, false);
        app.sendBroadcast(otherUpdate);
        Host.settle(200);
        assertNull("another app's update", shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(ownUpdate);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.settle(200);
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MobikidService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
