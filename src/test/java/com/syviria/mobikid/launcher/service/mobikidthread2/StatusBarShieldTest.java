package com.syviria.mobikid.launcher.service.mobikidthread2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.syviria.framework.cache.AppPreferences;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.launcher.service.MobikidService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The invisible shield over the status bar, while the parent has the notification bar locked. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarShieldTest {

    private MobikidService service;

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void stopWatch() {
        if (service != null) {
            service.refreshController();
            service.pauseScheduler();
            Host.settle(100);
        }
    }

    private static WindowManager.LayoutParams shield() {
        for (View view : GuardHost.windows()) {
            if (view instanceof TouchBlockingLayout && view.isAttachedToWindow()) {
                return (WindowManager.LayoutParams) view.getLayoutParams();
            }
        }
        return null;
    }

    private static int statusBarHeight() {
        int id = Host.app().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return Host.app().getResources().getDimensionPixelSize(id);
    }

    @Test
    public void withTheBarLockedTheServiceShieldsItTallerWhileTheScreenIsOff() {
        Host.markSetupDone();
        AppPreferences.setFlag(Host.app(), true);
        service = Robolectric.buildService(MobikidService.class).create().startCommand(0, 1).get();
        Host.settle(200);

        WindowManager.LayoutParams shield = shield();
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, shield.type);
        assertEquals(statusBarHeight(), shield.height);
        assertEquals(0f, shield.alpha, 0f);

        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.settle(200);
        assertEquals((int) (statusBarHeight() * 2.5), shield().height);
    }

    @Test
    public void withTheBarFreeAndNoSecureLockScreenThereIsNoShield() {
        Host.markSetupDone();
        AppPreferences.setFlag(Host.app(), false);
        service = Robolectric.buildService(MobikidService.class).create().startCommand(0, 1).get();
        Host.settle(200);
        assertNull(shield());

        // the parent locks the bar: the settings tell the service
        AppPreferences.setFlag(Host.app(), true);
        service.getEventBus().post(new PermissionGrantedEvent());
        Host.settle(200);
        assertNotNull(shield());
    }
}
