package com.syviria.mobikid.throttle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.fragments.dialogs.DialogMasterLockTime;
import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.launcher.service.KidHost;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.DialerGuard;
import com.syviria.mobikid.newconfiguration.SetupState;
import com.syviria.mobikid.settings.ParentSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The parent's lock or the server's master block leaves only calls. */
@RunWith(RobolectricTestRunner.class)
public class RequestThrottleTest {

    private static final String GAME = "com.example.game";
    private static final String DIALER = "com.example.dialer";

    private MobikidService service;
    private int kid;

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** What a new process of the app starts from (the JVM keeps the statics from test to test): no master lock. */
    @Before
    public void freshProcess() {
        ParentSettings.processEnds();
    }

    @After
    public void unlock() {
        if (service != null) {
            service.refreshController();
        }
        ParentSettings.processEnds();
    }

    /** Kid mode with an allowed game in front. */
    private LauncherActivity kidModeWithAGame() throws Exception {
        GuardHost.install(GAME, "Game");
        SetupState.install(DIALER, "Phone", Intent.ACTION_DIAL);
        kid = ParentSettings.setupDone();
        LauncherActivity launcher = KidHost.kidHome();
        service = Host.bindable(MobikidService.class);
        GuardHost.toFront(GAME);
        // The previous test's lock may still be lifting: the allowed game must end up uncovered.
        assertTrue(Host.settleUntil(() -> GuardHost.blockade() == null, 5000));
        return launcher;
    }

    /** Lets ten minutes pass at a time (the app asks the server for the master lock so often) until CONDITION holds. */
    private static boolean checksUntil(BooleanSupplier condition) {
        for (int check = 0; check < 3; check++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
            GuardHost.toFront(GAME);
            if (Host.settleUntil(condition, 5000)) {
                return true;
            }
        }
        return false;
    }

    private static String callsOnly() {
        return Host.app().getString(R.string.block_calls_only_message);
    }

    /** The kid's master block as the server keeps it. */
    private int masterBlockOnServer() {
        try {
            JSONArray kids = new JSONObject(Host.server().getState()).getJSONArray("kids");
            for (int i = 0; i < kids.length(); i++) {
                if (kids.getJSONObject(i).getInt("id") == kid) {
                    return kids.getJSONObject(i).getInt("master_block");
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return -1;
    }

    @Test
    public void theServersMasterBlockLeavesOnlyCalls() throws Exception {
        kidModeWithAGame();
        Host.server().setMasterBlock(kid, 1);

        assertTrue(checksUntil(() -> GuardHost.blockade() != null
                && callsOnly().equals(GuardHost.messageOf(GuardHost.blockade()))));

        GuardHost.toFront(DIALER);
        assertTrue(Host.settleUntil(() -> GuardHost.blockade() == null, 5000));
    }

    @Test
    public void theParentsLockOnThePhoneIsToldToTheServerAndLiftedAgain() throws Exception {
        LauncherActivity launcher = kidModeWithAGame();

        DialogMasterLockTime.showDialog(new DialogMasterLockTime(), launcher, null);
        Host.settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.masterlock_first_time).performClick();
        GuardHost.toFront(GAME);
        assertNotNull(GuardHost.blockadeSaying(callsOnly()));
        assertTrue(Host.settleUntil(() -> masterBlockOnServer() == 1, 10000));

        DialogMasterLockTime.showDialog(new DialogMasterLockTime(), launcher, null);
        Host.settle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.masterlock_time_first).performClick();
        GuardHost.toFront(GAME);
        assertTrue(Host.settleUntil(() -> GuardHost.blockade() == null, 10000));
        assertTrue(Host.settleUntil(() -> masterBlockOnServer() == 0, 10000));
    }

    @Test
    public void theParentsLockReachesTheServerAfterTheGuardRestarts() throws Exception {
        LauncherActivity launcher = kidModeWithAGame();
        service.onDestroy(); // in kid mode the service starts itself again
        service.onStartCommand(new Intent(), 0, 2);
        Host.settle(1000);

        for (int lock : new int[] {R.id.masterlock_first_time, R.id.masterlock_time_first, R.id.masterlock_first_time}) {
            DialogMasterLockTime.showDialog(new DialogMasterLockTime(), launcher, null);
            Host.settle(500);
            ShadowDialog.getLatestDialog().findViewById(lock).performClick();
            Host.settle(1000);
        }
        assertTrue(Host.settleUntil(() -> masterBlockOnServer() == 1, 10000));
    }

    @Test
    public void aSecondTimedLockCountsItsTimeFromItsOwnStart() throws Exception {
        MobikidService service = Robolectric.buildService(MobikidService.class).create().get();
        DialerGuard guard = new DialerGuard(service);
        ActivityManager.RunningTaskInfo game = new ActivityManager.RunningTaskInfo();
        game.topActivity = game.baseActivity = new ComponentName(GAME, GAME + ".Main");
        AppHelpers.a(1000L, service); // a lock of one second...
        RequestThrottle.setLastResult(1);
        guard.classify(game, null);
        RequestThrottle.setLastResult(0); // ...lifted early
        guard.classify(game, null);
        Thread.sleep(2000);
        AppHelpers.a(1000L, service); // the parent locks again for one second
        AppHelpers.b(0L, service);
        RequestThrottle.setLastResult(1);
        guard.classify(game, null);
        guard.classify(game, null);
        assertEquals(1, RequestThrottle.getLastResult()); // still locked
    }
}
