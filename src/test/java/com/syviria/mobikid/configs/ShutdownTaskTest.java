package com.syviria.mobikid.configs;

import static com.syviria.mobikid.settings.ParentSettings.find;
import static com.syviria.mobikid.settings.ParentSettings.tap;
import static com.syviria.mobikid.settings.ParentSettings.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.newconfiguration.AppAdmin;
import com.syviria.mobikid.settings.ParentSettings;
import com.syviria.mobikid.settings.deactivation.DeactivationFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Deactivation from the parent's settings: the protection is removed and the app leaves kid mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ShutdownTaskTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @After
    public void processEnds() {
        ParentSettings.processEnds();
    }

    @Test
    public void closingMobikidRemovesTheProtectionAndLeavesKidMode() {
        ParentSettings.setupDone();
        LauncherActivity home = ParentSettings.kidHome();
        ParentSettings.openSettings(home);
        DevicePolicyManager admin = (DevicePolicyManager) home.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName appAdmin = new ComponentName(home, AppAdmin.class);

        // "No" in the confirmation keeps everything as it was
        tap(home, "Close Mobikid");
        tap(home, "No");
        assertTrue(top(home) instanceof DeactivationFragment);
        assertTrue(LauncherActivity.isLauncherActive(home));
        assertTrue(admin.isAdminActive(appAdmin));

        tap(home, "Close Mobikid");
        tap(home, "Yes");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                home.getString(R.string.app_deactivation_message)));
        assertTrue(Host.settleUntil(home::isFinishing, 20000));

        assertFalse(admin.isAdminActive(appAdmin));
        assertFalse(LauncherActivity.isLauncherActive(home));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, home.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(home, LauncherActivity.class)));
        SharedPreferences config = home.getSharedPreferences("AppConfig", 0);
        assertEquals(0, config.getInt("ConfigStep", -1));
        assertTrue(config.getBoolean("RegulationsAccepted", false));
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
    }
}
