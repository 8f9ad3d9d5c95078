package com.syviria.mobikid.model.timechange;

import static com.syviria.mobikid.newapps.NewAppsTest.foreground;
import static com.syviria.mobikid.newapps.NewAppsTest.kidId;
import static com.syviria.mobikid.newapps.NewAppsTest.startKidMode;
import static com.syviria.mobikid.newapps.NewAppsTest.stopKidMode;
import static com.syviria.mobikid.newapps.NewAppsTest.waitFor;
import static com.syviria.mobikid.newapps.NewAppsTest.warnings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.model.DataManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

/**
 * A clock or time-zone change, as the system announces it (TIME_SET, TIMEZONE_CHANGED), is noted in the
 * app's server clock, and a clock that strays from the synced server time is reported to the backend stand-in by the
 * guarding service's TimeChangeGuard.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeChangeTest {

    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void stop() throws Exception {
        stopKidMode();
        TimeZone.setDefault(zone);
        set("synced", false);
    }

    private static void set(String field, Object value) throws Exception {
        Field f = ServerTime.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** What an NTP answer leaves behind (the sandbox reaches no time server): a synced clock, the device's own. */
    private static void ntpAnswers() throws Exception {
        long now = System.currentTimeMillis();
        set("lastSavedTime", now);
        set("syncedTime", now + DataManager.getTimezoneOffsetMillis());
        set("elapsedBase", SystemClock.elapsedRealtime());
        set("synced", true);
    }

    @Test
    public void clockSetBackIsNotedAndReported() throws Exception {
        startKidMode();
        int kid = kidId();
        ntpAnswers();
        foreground("com.example.game");
        Host.settle(2000);
        assertFalse(warnings(kid).contains("time_changed"));

        // Robolectric's wall clock is its uptime clock, which a deep sleep leaves behind: the device's clock ends an
        // hour behind the time that the server clock counts, as when the kid sets it back an hour.
        ShadowSystemClock.simulateDeepSleep(Duration.ofHours(1));
        Host.app().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        Host.settle(500);
        SharedPreferences saved = Host.app().getSharedPreferences("mobikidservertime", 0);
        assertEquals("the saved delta rebuilds the server clock after a restart", ServerTime.currentServerTime(),
                System.currentTimeMillis() + DataManager.getTimezoneOffsetMillis() + saved.getLong("deltatime", 0), 1000);
        assertTrue(waitFor(() -> warnings(kid).contains("time_changed")));
    }

    @Test
    public void zoneChangeMovesTheServerClockWithoutReport() throws Exception {
        startKidMode();
        int kid = kidId();
        ntpAnswers();
        long before = ServerTime.currentServerTime() - SystemClock.elapsedRealtime();
        TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        long shift = tokyo.getOffset(System.currentTimeMillis()) - zone.getOffset(System.currentTimeMillis());

        // The guard looks only once an app is in front: the new zone and its broadcast come one after the other, and
        // a check between the two would see the clock stray.
        TimeZone.setDefault(tokyo);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        Host.settle(2000);
        assertEquals(shift, ServerTime.currentServerTime() - SystemClock.elapsedRealtime() - before, 1000);
        assertEquals(tokyo.getOffset(System.currentTimeMillis()),
                Host.app().getSharedPreferences("mobikidservertime", 0).getLong("lastsavedtimezone", 0));
        GuardHost.toFront("com.example.game");
        Host.settle(2000);
        assertFalse(warnings(kid).contains("time_changed"));
    }
}
