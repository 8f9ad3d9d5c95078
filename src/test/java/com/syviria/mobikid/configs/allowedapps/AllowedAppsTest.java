package com.syviria.mobikid.configs.allowedapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;

import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.newconfiguration.SetupState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeSet;

/** The allowed apps chosen on the hub's step are sent to the server, synced back and stored. */
@RunWith(RobolectricTestRunner.class)
public class AllowedAppsTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** The kid's apps as the stand-in keeps them: package to granted. */
    private static HashMap<String, Integer> chosenOnServer(String kidId) throws Exception {
        HashMap<String, Integer> chosen = new HashMap<String, Integer>();
        JSONArray kids = new JSONObject(Host.server().getState()).getJSONArray("kids");
        for (int i = 0; i < kids.length(); i++) {
            if (String.valueOf(kids.getJSONObject(i).getInt("id")).equals(kidId)) {
                JSONArray apps = kids.getJSONObject(i).getJSONArray("chosen_apps");
                for (int j = 0; j < apps.length(); j++) {
                    chosen.put(apps.getJSONObject(j).getString("idn"), apps.getJSONObject(j).getInt("granted"));
                }
            }
        }
        return chosen;
    }

    private static void tap(GridView grid, String pkg) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((AppEntry) grid.getAdapter().getItem(i)).getPackageName().equals(pkg)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
    }

    @Test
    public void chosenAppsAreSentSyncedAndStored() throws Exception {
        SetupState.install(SetupState.GAME, "Game", null);
        SetupState.install(SetupState.DIALER, "Phone", Intent.ACTION_DIAL);
        ConfigurationActivity activity = SetupState.reachHub();
        String kidId = AccountStorage.load(activity).getKidId();

        GridView grid = SetupState.openAllowedApps(activity);
        TreeSet<String> offered = new TreeSet<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            offered.add(((AppEntry) grid.getAdapter().getItem(i)).getPackageName());
        }
        // the device's launchable apps, without this app itself
        assertEquals("[" + SetupState.DIALER + ", " + SetupState.GAME + "]", offered.toString());

        tap(grid, SetupState.GAME);
        activity.findViewById(R.id.select_apps_button).performClick();
        Host.settle(500);
        // the harmless mistake: Cancel in the confirmation sends nothing and keeps the choice open
        assertTrue(SetupState.pressDialogButton(activity, "Cancel"));
        Host.settle(1000);
        assertTrue(chosenOnServer(kidId).isEmpty());
        assertTrue(activity.findViewById(R.id.applications_list).isShown());

        activity.findViewById(R.id.select_apps_button).performClick();
        Host.settle(500);
        assertTrue(SetupState.pressDialogButton(activity, "Save"));
        SetupState.waitFor(() -> ConfigurationController.isAllowedApps(activity));

        HashMap<String, Integer> chosen = chosenOnServer(kidId);
        assertEquals(Integer.valueOf(1), chosen.get(SetupState.GAME));
        assertEquals(Integer.valueOf(0), chosen.get(SetupState.DIALER));
        assertTrue(ConfigurationController.isAllowedApps(activity));
        // stored where kid mode reads the apps' state
        Application app = Host.app();
        PackageManager pm = app.getPackageManager();
        HashMap<String, AppEntry> stored = new HashMap<String, AppEntry>();
        for (String pkg : offered) {
            stored.put(pkg, new AppEntry(app, pm, pm.getApplicationInfo(pkg, 0)));
        }
        UsageStore store = new UsageStore(app, "default");
        store.loadApplicationState(stored);
        store.close();
        assertTrue(stored.get(SetupState.GAME).isLocked());
        assertFalse(stored.get(SetupState.DIALER).isLocked());
        // the hub goes on past its last step
        assertTrue(activity.findViewById(R.id.applications_list) == null);
    }

    @Test
    public void aRefusalOfTheServerIsShownAndNothingIsSaved() throws Exception {
        SetupState.install(SetupState.GAME, "Game", null);
        ConfigurationActivity activity = SetupState.reachHub();
        GridView grid = SetupState.openAllowedApps(activity);
        Account account = AccountStorage.load(activity);
        account.setKidId("999");
        AccountStorage.save(activity, account);

        tap(grid, SetupState.GAME);
        activity.findViewById(R.id.select_apps_button).performClick();
        Host.settle(500);
        SetupState.pressDialogButton(activity, "Save");
        SetupState.waitFor(() -> SetupState.dialogTexts(activity).contains("Unknown kid"));

        assertTrue(SetupState.dialogTexts(activity), SetupState.dialogTexts(activity).contains("Unknown kid"));
        assertFalse(ConfigurationController.isAllowedApps(activity));
        assertTrue(activity.findViewById(R.id.applications_list).isShown());
    }

    @Test
    public void aPinnedAppLastInTheListLeavesAValidList() throws Exception {
        ConfigurationActivity activity = SetupState.reachHub();
        LinkedHashMap<String, AppEntry> apps = new LinkedHashMap<String, AppEntry>();
        apps.put("com.example.game", new AppEntry(null, "Game", "com.example.game"));
        AppEntry pinned = new AppEntry(null, "Phone", "com.example.dialer");
        pinned.setPinned(true);
        apps.put("com.example.dialer", pinned);
        String path = new AppsFileExportTask(activity, null, null, null, true).writeAppsFile(apps);
        String body = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        assertTrue(body, body.endsWith("\"granted\": 0}]}"));
    }
}
