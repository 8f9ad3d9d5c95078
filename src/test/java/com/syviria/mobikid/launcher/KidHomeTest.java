package com.syviria.mobikid.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.syviria.framework.fragments.splash.SplashFragment;
import com.syviria.mobikid.R;
import com.syviria.mobikid.androidlauncher.AndroidLauncherFragment;
import com.syviria.mobikid.androidlauncher.LauncherApplication;
import com.syviria.mobikid.androidlauncher.ShortcutInfo;
import com.syviria.mobikid.configs.PinFragment;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;
import com.syviria.mobikid.settings.SettingsListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/** Jobs 1 and 2: the app's start (setup or kid mode) and the kid's home screen. */
@RunWith(RobolectricTestRunner.class)
public class KidHomeTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    static Intent home() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(Host.app(), LauncherActivity.class);
    }

    static Fragment top(Activity activity) {
        List<Fragment> fragments = ((LauncherActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    static GridView grid(Activity activity) {
        return ((AndroidLauncherFragment) ((LauncherActivity) activity).getMainManager().getFragmentLauncher()).getWorkspace();
    }

    /** The labels the home screen shows, in order. */
    public static List<String> labels(Activity activity) {
        List<String> labels = new ArrayList<>();
        GridView grid = grid(activity);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            labels.add(item instanceof AppEntry ? ((AppEntry) item).getLabel() : String.valueOf(((ShortcutInfo) item).title));
        }
        return labels;
    }

    /** Taps the home screen's cell with this label, as the kid would. */
    static void tap(Activity activity, String label) {
        GridView grid = grid(activity);
        int position = labels(activity).indexOf(label);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Host.settle(3000);
    }

    /** The package of the next activity started, waiting up to maxMs for the app's threads; null when none was. */
    static String nextStartedPackage(long maxMs) {
        Intent[] started = new Intent[1];
        Host.settleUntil(() -> (started[0] = shadowOf(Host.app()).getNextStartedActivity()) != null, maxMs);
        return started[0] == null ? null : started[0].getComponent().getPackageName();
    }

    @Test
    public void freshInstallOpensTheParentsSetup() {
        Activity front = Host.start(home());

        assertTrue(front instanceof ConfigurationActivity);
    }

    @Test
    public void restartCheckClosesTheLauncherWithoutOpeningTheSetup() {
        Host.markSetupDone();
        Intent check = home().putExtra(DefaultAppManager.DEFAULT_CHECK_KEY, DefaultAppManager.DEFAULT_CHECK_VALUE);

        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, check).setup().get();

        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void kidModeShowsTheSplashThenTheHomeScreen() {
        Host.markSetupDone();

        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, home()).setup().get();
        assertNotNull(launcher.findViewById(R.id.kiosk_layout));
        assertTrue(top(launcher) instanceof SplashFragment);

        assertTrue(Host.settleUntil(() -> !Host.showsSplash(launcher), 30000));
        assertTrue(top(launcher) instanceof AndroidLauncherFragment);
        assertNotNull(((LauncherApplication) Host.app()).model);
    }

    @Test
    public void aClosedLauncherNoLongerAnswersTheServersRefusals() {
        Host.markSetupDone();
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, home()).setup();
        GuestModeStore store = controller.get().getMainManager().vrcConnManager;
        assertTrue(EventBus.getDefault().isRegistered(store));

        controller.pause().stop().destroy();

        assertFalse(EventBus.getDefault().isRegistered(store));
    }

    @Test
    public void homeListsTheAllowedAppsAndATapOpensOneButBackNeverLeaves() throws Exception {
        GuardHost.install("com.example.paint", "Paint");
        GuardHost.install("com.example.puzzle", "Puzzle");
        Host.markSetupDone();
        GuardHost.install("com.example.chat", "Chat");
        Activity launcher = Host.start(home());

        List<String> labels = labels(launcher);
        assertTrue(labels.toString(), labels.contains("Paint") && labels.contains("Puzzle") && labels.contains("Phone"));
        assertFalse(labels.contains("Chat"));

        tap(launcher, "Paint");
        assertEquals(launcher.getString(R.string.app_is_opening_now, "Paint"), ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.paint", nextStartedPackage(10000));

        launcher.onBackPressed();
        launcher.onBackPressed();
        assertFalse(launcher.isFinishing());
        assertTrue(top(launcher) instanceof AndroidLauncherFragment);
    }

    @Test
    public void settingsAndTheMobikidEntryOpenScreensInsteadOfApps() {
        Host.markSetupDone();
        Activity launcher = Host.start(home());

        tap(launcher, "Settings");
        assertTrue(top(launcher) instanceof SettingsListFragment);
        launcher.onBackPressed();
        Host.settle(1000);

        tap(launcher, launcher.getString(R.string.app_name));
        assertTrue(top(launcher) instanceof PinFragment);
        View pin = top(launcher).getView(); // the PIN pad hides the home grid beneath it and takes the touches on it
        assertTrue(pin.isClickable() && pin.getBackground() != null && pin.getBackground().getOpacity() == PixelFormat.OPAQUE);
        assertNull(nextStartedPackage(1000));
    }
}
