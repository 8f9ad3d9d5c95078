package com.syviria.mobikid.launcher.service.mobikidthread2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;

import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app in front is watched; a disallowed one is covered by the block screen with its reason. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundBlockTest {

    private MobikidService service;

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void stopWatch() {
        if (service != null) {
            service.refreshController();
        }
    }

    @Test
    public void aDisallowedAppInFrontIsCoveredByTheBlockScreenWithItsReason() throws Exception {
        Host.markSetupDone();
        GuardHost.install("com.example.game", "Game");
        service = GuardHost.startKidMode();

        GuardHost.toFront("com.example.game");

        Blockade blockade = GuardHost.blockadeSaying(Host.app().getString(R.string.block_not_allowed_message));
        assertNotNull(blockade);
    }

    @Test
    public void anAllowedAppIsLeftAloneAndTakesTheBlockScreenAway() throws Exception {
        GuardHost.install("com.example.reader", "Reader");
        Host.markSetupDone();
        GuardHost.install("com.example.game", "Game");
        service = GuardHost.startKidMode();

        GuardHost.toFront("com.example.reader");
        Host.settle(2000);
        assertNull(GuardHost.blockade());

        GuardHost.toFront("com.example.game");
        assertNotNull(GuardHost.blockadeSaying(Host.app().getString(R.string.block_not_allowed_message)));
        GuardHost.toFront("com.example.reader");
        Host.settleUntil(() -> GuardHost.blockade() == null, 10000);
        assertNull(GuardHost.blockade());
    }

    @Test
    public void whileTheScreenIsPinnedEvenAnAllowedAppIsSentHome() throws Exception {
        GuardHost.install("com.example.reader", "Reader");
        Host.markSetupDone();
        service = GuardHost.startKidMode();
        shadowOf(Host.app().getSystemService(ActivityManager.class))
                .setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_PINNED);

        GuardHost.toFront("com.example.reader");

        assertTrue(Host.settleUntil(() -> GuardHost.blockade() != null, 10000));
    }

    @Test
    public void anAppOpenedFromHomeThatIsNotAllowedGetsTheBlockActivityInstead() throws Exception {
        Host.markSetupDone();
        GuardHost.install("com.example.game", "Game");
        service = GuardHost.startKidMode();
        while (shadowOf(Host.app()).getNextStartedActivity() != null) {
            // what the start left behind
        }

        GuardHost.launcher().getMainManager().launchApplication(service.getDataManager().findApp("com.example.game"));
        Host.settleUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 10000);
        Intent started = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(BlockActivity.class.getName(), started.getComponent().getClassName());

        BlockActivity block = (BlockActivity) Host.start(started);
        assertEquals(Host.app().getString(R.string.block_not_allowed_message), GuardHost.messageOf(block.blockade));
    }

    @Test
    public void whenKidModeIsLeftAndTurnedOnAgainTheBlockScreenStillSaysWhy() throws Exception {
        Host.markSetupDone();
        GuardHost.install("com.example.game", "Game");
        service = GuardHost.startKidMode();
        // leaving kid mode ends the guard, as the shutdown does; later, in the same process, it is turned on again
        service.shutdown();
        service = GuardHost.startKidMode();

        GuardHost.toFront("com.example.game");

        assertNotNull(GuardHost.blockadeSaying(Host.app().getString(R.string.block_not_allowed_message)));
    }
}
