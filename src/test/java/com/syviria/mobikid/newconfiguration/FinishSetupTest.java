package com.syviria.mobikid.newconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.R;
import com.syviria.mobikid.androidlauncher.AndroidLauncherFragment;
import com.syviria.mobikid.androidlauncher.LauncherApplication;
import com.syviria.mobikid.configs.LoadingFragment;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessPreferences;
import com.syviria.mobikid.model.applist.AppEntry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The end of the setup (the restart screen, the launcher made HOME) and the phone's restart that turns kid
 * mode on; the rules by which a start of the app reads the step the setup saved.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishSetupTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static boolean shows(ConfigurationActivity activity, Class<?> screen) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (screen.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void kidModeComesOnWhenThePhoneRestarts() throws Exception {
        Application app = Host.app();
        SetupState.install(SetupState.GAME, "Game", null);
        SetupState.install("com.example.chat", "Chat", null);
        ConfigurationActivity activity = SetupState.reachHub();
        SetupState.allowApps(activity, SetupState.GAME);
        SetupState.waitFor(() -> shows(activity, LoadingFragment.class));

        // the restart screen: the step is WAITING, the launcher is the phone's HOME, kid mode is not on yet
        assertTrue(shows(activity, LoadingFragment.class));
        assertEquals(app.getString(R.string.dialog_reset_message), ShadowToast.getTextOfLatestToast());
        assertEquals(ConfigurationController.STEP_WAITING, ConfigurationController.getConfigStep(app));
        assertEquals(0, AccountStorage.getLoginStatus(app));
        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, LauncherActivity.class)));
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        assertEquals(LauncherActivity.class.getName(), pm.resolveActivity(home, 0).activityInfo.name);
        assertFalse(ConfigurationController.isConfigPending(app));

        // the phone restarts: the time since boot starts again, the app's process starts, the boot is broadcast
        while (shadowOf(app).getNextStartedService() != null) {
            // what the setup started is gone with the restart
        }
        ShadowPausedSystemClock.reset();
        ((LauncherApplication) app).onCreate();
        assertTrue(ConfigurationController.isConfigPending(app));
        assertEquals(ConfigurationController.STEP_DONE, ConfigurationController.getConfigStep(app));
        assertTrue(AccessPreferences.isAccessAll(app));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.settle(500);
        assertEquals(MobikidService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // HOME now shows the kid's home screen with the allowed app instead of sending the parent to the setup
        Host.bindable(MobikidService.class);
        Activity front = Host.start(home.setClass(app, LauncherActivity.class));
        assertTrue(front instanceof LauncherActivity);
        assertTrue(Host.settleUntil(() -> !Host.showsSplash(front), 30000));
        GridView grid = ((AndroidLauncherFragment) ((LauncherActivity) front).getMainManager().getFragmentLauncher()).getWorkspace();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            shown.add(item instanceof AppEntry ? ((AppEntry) item).getLabel() : String.valueOf(item));
        }
        assertTrue(shown.toString(), shown.contains("Game"));
        assertFalse(shown.toString(), shown.contains("Chat"));
    }

    @Test
    public void backOnTheRestartScreenAsksAndNoEndsTheSetup() throws Exception {
        ConfigurationActivity activity = SetupState.startAtLogin();
        activity.getConfig().showStartFragment();
        Host.settle(500);
        assertEquals(ConfigurationController.STEP_WAITING, ConfigurationController.getConfigStep(activity));

        // the harmless mistake: back asks first, and Yes (go on with the setup) keeps the screen and the step
        activity.onBackPressed();
        Host.settle(500);
        assertTrue(SetupState.pressDialogButton(activity, "Yes"));
        assertTrue(shows(activity, LoadingFragment.class));
        assertEquals(ConfigurationController.STEP_WAITING, ConfigurationController.getConfigStep(activity));

        activity.onBackPressed();
        Host.settle(500);
        assertTrue(SetupState.pressDialogButton(activity, "No"));
        SetupState.waitFor(activity::isFinishing);
        assertEquals(ConfigurationController.STEP_START, ConfigurationController.getConfigStep(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStartOfTheAppReadsTheSavedStep() {
        Application app = Host.app();
        // the app restarted without the phone (the time since boot goes on): the setup starts over, kid mode stays off
        ConfigurationController.saveConfigStep(app, ConfigurationController.STEP_WAITING);
        ConfigurationController.updateConfigStep(app);
        assertEquals(ConfigurationController.STEP_START, ConfigurationController.getConfigStep(app));
        assertFalse(ConfigurationController.isConfigPending(app));
        assertFalse(AccessPreferences.isAccessAll(app));

        // a step the setup never saves counts as START
        ConfigurationController.saveConfigStep(app, 7);
        ConfigurationController.updateConfigStep(app);
        assertEquals(ConfigurationController.STEP_START, ConfigurationController.getConfigStep(app));

        // kid mode marked on before its step was done: the step becomes DONE and everything is allowed
        ConfigurationController.saveConfigDone(app, false);
        ConfigurationController.updateConfigStep(app);
        assertEquals(ConfigurationController.STEP_DONE, ConfigurationController.getConfigStep(app));
        assertTrue(AccessPreferences.isAccessAll(app));

        // once DONE, later starts leave it alone
        AccessPreferences.setAccessAll(app, false);
        ConfigurationController.updateConfigStep(app);
        assertEquals(ConfigurationController.STEP_DONE, ConfigurationController.getConfigStep(app));
        assertFalse(AccessPreferences.isAccessAll(app));
    }
}
