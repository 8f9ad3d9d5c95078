package com.syviria.mobikid.launcher.service.lockscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.launcher.service.MobikidService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An app that can turn the lock screen off is found; screen events reach the app first; the parent is warned. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenCheckTest {

    private MobikidService service;
    private final boolean[] screenOff = {false};
    private final BroadcastReceiver local = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            screenOff[0] = true;
        }
    };

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void stopWatch() {
        if (service != null) {
            service.refreshController();
        }
        LocalBroadcastManager.getInstance(Host.app()).unregisterReceiver(local);
    }

    /** The screen goes off, as Android sends it (ordered); true when the app's own SCREEN_OFF went out. */
    private boolean screenOffReachesTheApp() {
        screenOff[0] = false;
        LocalBroadcastManager.getInstance(Host.app()).registerReceiver(local, new IntentFilter("com.syviria.mobikid.SCREEN_OFF"));
        Host.app().sendOrderedBroadcast(new Intent(Intent.ACTION_SCREEN_OFF), null);
        Host.settle(300);
        return screenOff[0];
    }

    @Test
    public void anAppThatTurnsTheLockScreenOffIsFoundAndTheParentWarned() throws Exception {
        GuardHost.install("com.example.nolock", "No Lock", Manifest.permission.DISABLE_KEYGUARD);
        Host.markSetupDone();
        service = GuardHost.startKidMode();

        Host.settleUntil(() -> Host.server().getState().contains("uninstall_lockscreen_wrn"), 10000);
        assertTrue(Host.server().getState().contains("uninstall_lockscreen_wrn"));
        assertTrue(screenOffReachesTheApp());
    }

    @Test
    public void onlyAnOrdinaryAppAskingToTurnTheLockScreenOffCounts() throws Exception {
        Context app = Host.app();
        GuardHost.install("com.example.nolock", "No Lock", Manifest.permission.DISABLE_KEYGUARD);
        GuardHost.install("com.example.reader", "Reader", Manifest.permission.INTERNET);
        GuardHost.install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, Manifest.permission.DISABLE_KEYGUARD);
        GuardHost.install("com.example.partner", "Partner", Manifest.permission.DISABLE_KEYGUARD);
        // the server's list of the partners' apps, as the app keeps it
        app.getSharedPreferences("AlternativePackagesPref", Context.MODE_PRIVATE).edit()
                .putString("AlternativePackagesValue", "com.example.other com.example.partner").commit();

        assertTrue(LockScreenManager.shouldBlockPackage(app, "com.example.nolock"));
        assertFalse(LockScreenManager.shouldBlockPackage(app, "com.example.reader"));
        assertFalse(LockScreenManager.shouldBlockPackage(app, "com.example.system"));
        assertFalse(LockScreenManager.shouldBlockPackage(app, "com.example.partner"));
        assertFalse(LockScreenManager.shouldBlockPackage(app, "DIALER"));
    }
}
