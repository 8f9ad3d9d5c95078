package com.syviria.mobikid.launcher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;

import com.syviria.mobikid.AppRestarter;
import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.location.LocationUtils;
import com.syviria.mobikid.model.watchdog.WatchDogService;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

/** The guarding service, bound and started with its notification; the watchdog and AppRestarter. */
@RunWith(RobolectricTestRunner.class)
public class MobikidServiceTest {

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

    private static Intent home() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(Host.app(), LauncherActivity.class);
    }

    /** The next activity the app asked the system to start, or null. */
    private static Intent nextStarted() {
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    private static void forgetStarted() {
        while (nextStarted() != null) {
            // drained
        }
    }

    @Test
    public void theLauncherBindsTheServiceWhichGoesForegroundWithItsNotification() {
        Host.markSetupDone();
        Host.start(home());
        service = Host.bindable(MobikidService.class);

        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(Host.app().getString(R.string.service_notification_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(ConfigurationActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(service.getDataManager() != null && service.getQueue() != null && service.getEventBus() != null);
    }

    @Test
    public void theParentsLocationSharingStopsWithTheService() {
        Host.markSetupDone();
        LocationUtils.setLocalizationEnabled(Host.app(), true);
        Host.start(home());
        service = Host.bindable(MobikidService.class);
        ShadowLocationManager locations = shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE));
        assertTrue(Host.settleUntil(() -> !locations.getLocationUpdateListeners().isEmpty(), 30000));

        service.shutdown();

        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void outsideKidModeTheServiceNeitherGuardsNorComesBackWhenDestroyed() {
        ServiceController<MobikidService> controller = Robolectric.buildService(MobikidService.class).create().startCommand(0, 1);
        assertNull(shadowOf(controller.get()).getLastForegroundNotification());
        controller.destroy();
        assertNull(shadowOf(Host.app()).getNextStartedService());
    }

    @Test
    public void inKidModeTheDestroyedServiceStartsItselfAgain() {
        Host.markSetupDone();
        ServiceController<MobikidService> controller = Robolectric.buildService(MobikidService.class).create().startCommand(0, 1);
        service = controller.get();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        while (shadowOf(Host.app()).getNextStartedService() != null) {
            // drained
        }

        controller.destroy();

        Intent again = shadowOf(Host.app()).getNextStartedService();
        assertEquals(MobikidService.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void theWatchdogBroughtUpByTheLauncherBringsItBackWhenItGoesUnlessTheAppIsClosed() {
        Host.markSetupDone();
        LauncherActivity launcher = (LauncherActivity) Host.start(home());
        WatchDogService watchdog = Host.bindable(WatchDogService.class);
        boolean bound = false;
        for (ServiceConnection connection : shadowOf(Host.app()).getBoundServiceConnections()) {
            bound |= connection.getClass().getSimpleName().equals("WatchDogConnection");
        }
        assertTrue(bound);
        Host.settle(500);
        forgetStarted();

        // the launcher's process is gone: Android drops its binding
        watchdog.onUnbind(new Intent(Host.app(), WatchDogService.class));
        assertEquals(LauncherActivity.class.getName(), nextStarted().getComponent().getClassName());

        // closing the app tells the watchdog first
        launcher.getMainManager().stopWatchdogService();
        Host.settle(500);
        watchdog.onUnbind(new Intent(Host.app(), WatchDogService.class));
        assertNull(nextStarted());
        assertTrue(shadowOf(watchdog).isStoppedBySelf());
    }

    @Test
    public void aRestartGoesThroughAppRestarterBackToTheLauncher() {
        Host.markSetupDone();
        Host.bindable(MobikidService.class);
        Host.bindable(WatchDogService.class);
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, home()).setup();
        service = Host.bindable(MobikidService.class);
        controller.get().restartApp();
        Host.settle(500);
        controller.pause().stop().destroy();

        Intent restart;
        do {
            restart = shadowOf(Host.app()).getNextStartedService();
        } while (!AppRestarter.class.getName().equals(restart.getComponent().getClassName()));
        forgetStarted();
        Robolectric.buildService(AppRestarter.class, restart).create().startCommand(0, 1);
        Intent next = nextStarted();
        assertTrue(next.getBooleanExtra("didRestart", false));

        Activity front = Host.start(next);
        assertTrue(front instanceof LauncherActivity);
        assertFalse(front.isFinishing());
    }
}
