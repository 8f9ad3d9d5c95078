package com.syviria.mobikid.stats;

import static com.syviria.mobikid.newapps.NewAppsTest.foreground;
import static com.syviria.mobikid.newapps.NewAppsTest.kidId;
import static com.syviria.mobikid.newapps.NewAppsTest.startKidMode;
import static com.syviria.mobikid.newapps.NewAppsTest.stopKidMode;
import static com.syviria.mobikid.newapps.NewAppsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.syviria.mobikid.host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The apps the kid uses, as the system's usage events show them to the guarding service, are kept in the
 * statistics database and uploaded to the backend stand-in (kids/activity) by the statistics manager's schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void stop() {
        stopKidMode();
    }

    /** The kid uses the game, then turns to another app: the game's use ends. */
    private static void playTheGame() {
        foreground("com.example.game");
        assertTrue(waitFor(() -> stored().containsKey("com.example.game")));
        Host.settle(2100);
        foreground("com.example.paint");
        assertTrue(waitFor(() -> stored().get("com.example.game") > 0));
    }

    /** The stored usage events: name to end (0 while open). */
    private static Map<String, Long> stored() {
        Map<String, Long> rows = new HashMap<String, Long>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Host.app().getDatabasePath("statistics.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT sts_name, sts_val2 FROM Stats", null)) {
            while (c.moveToNext()) {
                rows.put(c.getString(0), (long) c.getDouble(1));
            }
        } finally {
            db.close();
        }
        return rows;
    }

    private static int uploads() throws Exception {
        return new JSONObject(Host.server().getState()).getInt("activity_uploads");
    }

    /** The app's clock moves on by the time, in one step, then its threads get real time to act on it. */
    private static void timePasses(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        Host.settle(300);
    }

    @Test
    public void appUseIsStoredThenUploaded() throws Exception {
        startKidMode();
        int before = uploads();
        playTheGame();
        timePasses(Duration.ofSeconds(61));
        assertTrue("accepted events leave the store", waitFor(() -> !stored().containsKey("com.example.game")));
        assertTrue(uploads() > before);
        String file = new String(Files.readAllBytes(new File(Host.app().getFilesDir(), "statsFile").toPath()), "UTF-8");
        assertTrue(file, file.contains("\"kid_id\":\"" + kidId() + "\"") && file.contains("\"name\":\"com.example.game\""));
        assertEquals("the open event waits for its end", Long.valueOf(0), stored().get("com.example.paint"));
    }

    @Test
    public void afterTenMinutesUploadsFollowTheServersInterval() throws Exception {
        startKidMode();
        for (int i = 0; i < 12; i++) {
            timePasses(Duration.ofSeconds(61));
        }
        playTheGame();
        timePasses(Duration.ofSeconds(61));
        timePasses(Duration.ofSeconds(61));
        assertTrue("not sent before send_stats_time", stored().containsKey("com.example.game"));
        timePasses(Duration.ofHours(1));
        assertTrue(waitFor(() -> !stored().containsKey("com.example.game")));
    }
}
