package com.syviria.mobikid.model.applist;

import static com.syviria.mobikid.settings.ParentSettings.find;
import static com.syviria.mobikid.settings.ParentSettings.tap;
import static com.syviria.mobikid.settings.ParentSettings.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.settings.ParentSettings;
import com.syviria.mobikid.settings.SettingsListFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The uninstall apps screen, from the system settings list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class UninstallFragmentTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @After
    public void processEnds() {
        ParentSettings.processEnds();
    }

    @Test
    public void anAppIsRemovedThroughTheSystemUninstallerAndLeavesTheList() {
        GuardHost.install("com.example.game", "Space Game");
        ParentSettings.setupDone();
        LauncherActivity home = ParentSettings.kidHome();
        tap(home, "Settings");
        assertTrue(top(home) instanceof SettingsListFragment);
        tap(home, "Uninstall apps");
        assertTrue(top(home) instanceof UninstallFragment);
        assertNull(find(top(home).getView(), "Mobikid"));

        // the parent cancels the system's uninstall dialog: the app stays listed
        tap(home, "Space Game");
        ShadowActivity.IntentForResult uninstall = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals("package:com.example.game", uninstall.intent.getDataString());
        shadowOf(home).receiveResult(uninstall.intent, Activity.RESULT_CANCELED, null);
        Host.settle(500);
        assertNotNull(find(top(home).getView(), "Space Game"));

        // then confirms it: the system removes the app, the empty list closes
        tap(home, "Space Game");
        uninstall = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home.getPackageManager()).deletePackage("com.example.game");
        shadowOf(home).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        Host.settle(500);
        assertTrue(top(home) instanceof SettingsListFragment);
    }
}
