package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.local.UsageStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

/** Usage of an app in front is counted; its daily limit or time window blocks it when the time runs out. */
@RunWith(RobolectricTestRunner.class)
public class TimeLimitTest {

    private static final String GAME = "com.example.game";
    private static final long HOUR = 3600000L;
    private MobikidService service;

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void stop() {
        if (service != null) {
            service.refreshController();
        }
        GuardHost.timeServerGone();
    }

    /** The parent's rule for the game on the server, the launcher started, the rule fetched; the clock at 10:00. */
    private AppEntry startWithRule(String details) throws Exception {
        GuardHost.install(GAME, "Game");
        int kid = Host.markSetupDone();
        Host.server().setAppRule(kid, GAME, 1, details);
        service = GuardHost.startKidMode();
        final AppEntry game = service.getDataManager().findApp(GAME);
        Host.settleUntil(() -> !game.getLimiter().getAllWindows().isEmpty()
                || game.getLimiter().getDailyLimits().size() == 1 && game.getLimiter().getDailyLimits().get(0).getLimitMs() < HOUR, 10000);
        GuardHost.timeServerSays(10 * HOUR);
        return game;
    }

    private static void timePasses(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void aDailyLimitBlocksTheAppOnceItsTimeIsUsed() throws Exception {
        AppEntry game = startWithRule("[{\"th_dayofweek\":-1,\"th_max_time\":600000}]");
        GuardHost.toFront(GAME);
        Host.settle(2000);
        assertNull(GuardHost.blockade());

        timePasses(Duration.ofMinutes(11));

        assertNotNull(GuardHost.blockadeSaying(Host.app().getString(R.string.message_empty_block_ask)));
        assertTrue(game.getLimiter().getTimer().getTotalMs() >= 600000L);
        // and stored: the app's store, opened again as after a restart, counts the same time used today
        assertTrue(Host.settleUntil(() -> storedUsage() >= 600000L, 5000));
    }

    private static long storedUsage() {
        HashMap<String, AppEntry> apps = new HashMap<String, AppEntry>();
        apps.put(GAME, new AppEntry(null, "Game", GAME));
        UsageStore store = new UsageStore(Host.app(), "default");
        store.loadApplicationState(apps);
        store.close();
        return apps.get(GAME).getLimiter().getTimer().getTotalMs();
    }

    @Test
    public void aTimeWindowBlocksTheAppWhenItEnds() throws Exception {
        startWithRule("[{\"ta_dayofweek\":-1,\"ta_from\":32400000,\"ta_to\":36300000}]");
        GuardHost.toFront(GAME);
        Host.settle(2000);
        assertNull(GuardHost.blockade());

        timePasses(Duration.ofMinutes(6));

        assertNotNull(GuardHost.blockadeSaying(Host.app().getString(R.string.message_empty_block_ask)));
    }

    @Test
    public void withTheAccessibilityServiceOnTheLimitEndsWhenItsAlarmGoesOff() throws Exception {
        startWithRule("[{\"th_dayofweek\":-1,\"th_max_time\":600000}]");
        GuardHost.accessibilityOn();
        GuardHost.accessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, GAME, GAME + ".Main");
        Host.settle(1000);
        assertNull(GuardHost.blockade());

        timePasses(Duration.ofMinutes(10).plusSeconds(1));
        GuardHost.alarmsGoOff();

        assertNotNull(GuardHost.blockadeSaying(Host.app().getString(R.string.message_empty_block_ask)));
    }
}
