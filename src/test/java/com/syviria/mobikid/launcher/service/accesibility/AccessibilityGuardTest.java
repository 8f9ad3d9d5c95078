package com.syviria.mobikid.launcher.service.accesibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launchdata.SpareMarker;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessPreferences;
import com.syviria.mobikid.launcher.service.mobikidthread2.AccessibilityWatchThread;
import com.syviria.mobikid.launcher.service.mobikidthread2.BlockTaskMonitor;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

/**
 * The accessibility service the manifest declares catches the settings' date screen, the system UI's split
 * screen and the app in front, and sends them home or has them blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityGuardTest {

    private MobikidService service;
    private BlockDetectingService guard;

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

    private void connect() throws Exception {
        guard = GuardHost.accessibilityOn();
    }

    private void event(int type, String pkg, String cls) throws Exception {
        GuardHost.accessibilityEvent(type, pkg, cls);
    }

    private boolean sentHome() {
        Host.settleUntil(() -> shadowOf(guard).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_HOME), 3000);
        return shadowOf(guard).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_HOME);
    }

    @Test
    public void theDateSettingsAreSentHomeAndTheKidIsTold() throws Exception {
        Host.markSetupDone();
        connect();

        event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.android.settings",
                "com.android.settings.Settings$DateTimeSettingsActivity");

        assertTrue(sentHome());
        assertEquals(Host.app().getString(R.string.mobikid_date_lock_toast), ShadowToast.getTextOfLatestToast());
    }

    public static final class Told {
        volatile boolean told;

        public void onEvent(SpareMarker marker) {
            told = true;
        }
    }

    @Test
    public void splitScreenIsSentHomeWithTheLauncherTold() throws Exception {
        Host.markSetupDone();
        connect();
        Told launcher = new Told();
        EventBus.getDefault().register(launcher);
        try {
            event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.android.systemui",
                    "com.android.systemui.stackdivider.DividerView");
            assertTrue(sentHome());
            assertTrue(launcher.told);
        } finally {
            EventBus.getDefault().unregister(launcher);
        }
    }

    @Test
    public void duringTheParentsSetupAndForAnUnlockedAppNothingIsCaught() throws Exception {
        ConfigurationController.saveConfigStep(Host.app(), 3);
        connect();
        event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.android.settings",
                "com.android.settings.Settings$DateTimeSettingsActivity");
        Host.settle(1000);
        assertTrue(shadowOf(guard).getGlobalActionsPerformed().isEmpty());

        Host.markSetupDone();
        AccessPreferences.setAccessAll(Host.app(), false);
        event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.android.settings",
                "com.android.settings.Settings$DateTimeSettingsActivity");
        Host.settle(1000);
        assertTrue(shadowOf(guard).getGlobalActionsPerformed().isEmpty());
    }

    @Test
    public void withTheServiceOnTheAppInFrontIsToldByItsWindowAndBlocked() throws Exception {
        Host.markSetupDone();
        GuardHost.install("com.example.game", "Game");
        service = GuardHost.startKidMode();
        connect();

        event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.example.game", "com.example.game.Main");

        assertNotNull(GuardHost.blockadeSaying(Host.app().getString(R.string.block_not_allowed_message)));
    }

    @Test
    public void withTheServiceOnTheWatchWaitsForTheNextWindowInsteadOfSpinning() throws Exception {
        Host.markSetupDone();
        service = Robolectric.buildService(MobikidService.class).create().startCommand(0, 1).get();
        connect();
        AccessibilityWatchThread watch = GuardHost.watch(service);
        assertTrue(watch.getActiveController() instanceof BlockTaskMonitor);

        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        long before = threads.getThreadCpuTime(watch.getId());
        Thread.sleep(2000);
        assertTrue(threads.getThreadCpuTime(watch.getId()) - before < 100000000L);
    }
}
