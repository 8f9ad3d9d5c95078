package com.syviria.mobikid.rules;

import static com.syviria.mobikid.newapps.NewAppsTest.data;
import static com.syviria.mobikid.newapps.NewAppsTest.kidId;
import static com.syviria.mobikid.newapps.NewAppsTest.startKidMode;
import static com.syviria.mobikid.newapps.NewAppsTest.stopKidMode;
import static com.syviria.mobikid.newapps.NewAppsTest.waitFor;
import static com.syviria.mobikid.newapps.NewAppsTest.warnings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.model.pin.UserSession;
import com.syviria.mobikid.newapps.NewAppsTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

/**
 * What the app warns the parent about (PIN failures, user switches, lock-screen apps) goes to the backend
 * stand-in through the WarningManager, and waits in the local store while there is no network.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningsTest {

    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void stop() {
        stopKidMode();
        TimeZone.setDefault(zone);
    }

    private static void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.settle(500);
    }

    /** The server has the warning and the app's store is empty again; then a moment for the sending run to end. */
    private static boolean sent(int kid, String type) {
        boolean sent = waitFor(() -> warnings(kid).contains(type)) && waitFor(() -> data().getPackageRepo().loadWarnings().isEmpty());
        Host.settle(500);
        return sent;
    }

    @Test
    public void userSwitchAndLockScreenAppAreSentToTheServer() throws Exception {
        startKidMode();
        int kid = kidId();
        // back to back: the second warning comes while the first one is being sent
        Host.app().sendBroadcast(new Intent(Intent.ACTION_USER_BACKGROUND));
        Host.app().sendBroadcast(new Intent(Intent.ACTION_USER_FOREGROUND));
        assertTrue(sent(kid, "guest_mode_off"));
        assertTrue(warnings(kid).contains("guest_mode_on"));

        NewAppsTest.install("com.example.locker", false, Manifest.permission.DISABLE_KEYGUARD);
        NewAppsTest.packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.locker");
        assertTrue(waitFor(() -> warnings(kid).contains("uninstall_lockscreen_wrn")));
        assertTrue("sent warnings leave the local store", waitFor(() -> data().getPackageRepo().loadWarnings().isEmpty()));
    }

    @Test
    public void warningsWaitOfflineAndGoWhenTheNetworkIsBack() throws Exception {
        startKidMode();
        int kid = kidId();
        network(false);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_USER_BACKGROUND));
        assertTrue(waitFor(() -> data().getPackageRepo().loadWarnings().size() == 1));
        assertEquals("guest_mode_on", data().getPackageRepo().loadWarnings().get(0).getWarningType());
        assertEquals(Collections.emptyList(), warnings(kid));

        network(true);
        assertTrue(waitFor(() -> warnings(kid).equals(Arrays.asList("guest_mode_on"))));
        assertTrue(waitFor(() -> data().getPackageRepo().loadWarnings().isEmpty()));
    }

    @Test
    public void thirdWrongPinAndThirdWrongPasswordAreReported() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Warsaw"));
        startKidMode();
        int kid = kidId();
        UserSession session = data().session;
        session.checkPin("0000");
        session.checkPin("");
        session.checkPin("1111");
        Host.settle(1000);
        assertFalse("an empty PIN is not counted", warnings(kid).contains("pass_wrn"));
        session.checkPin("2222");
        assertTrue(sent(kid, "pass_wrn"));
        assertEquals(Arrays.asList("pass_wrn"), warnings(kid));

        assertTrue(session.checkPin(Host.PIN));
        session.recordPassResult(false);
        session.recordPassResult(false);
        session.recordPassResult(false);
        assertTrue("in the kid's zone too", waitFor(() -> warnings(kid).equals(Arrays.asList("pass_wrn", "pass_wrn"))));
    }
}
