package com.syviria.mobikid.configs.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.syviria.mobikid.androidlauncher.Favorites;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;
import com.syviria.mobikid.newconfiguration.SetupState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** At the end of the hub the allowed phone, messages, contacts and camera apps get home-screen shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTaskTest {

    private static final String CAMERA = "com.example.camera";

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void allowedAppsGetTheirShortcutOnTheHomeScreen() throws Exception {
        SetupState.install(SetupState.DIALER, "Phone", Intent.ACTION_DIAL);
        SetupState.install(CAMERA, "Camera", MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        ConfigurationActivity activity = SetupState.reachHub();
        // the camera is left not allowed: it gets no shortcut
        SetupState.allowApps(activity, SetupState.DIALER);
        SetupState.waitFor(() -> activity.getSharedPreferences("ICONS_CREATED", 0).getBoolean("ICONS_CREATED", false));

        List<String> placed = new ArrayList<String>();
        Cursor c = activity.getContentResolver().query(Favorites.getContentUri(activity), null, null, null, null);
        while (c.moveToNext()) {
            placed.add(c.getString(c.getColumnIndex(Favorites.TITLE)) + " on screen " + c.getInt(c.getColumnIndex(Favorites.SCREEN))
                    + " at " + c.getInt(c.getColumnIndex(Favorites.CELLX)) + "," + c.getInt(c.getColumnIndex(Favorites.CELLY))
                    + " starts " + Intent.parseUri(c.getString(c.getColumnIndex(Favorites.INTENT)), 0).getComponent().flattenToShortString());
        }
        c.close();
        assertEquals("[Phone on screen 2 at 0,0 starts com.example.dialer/.Main]", placed.toString());
        assertTrue(activity.getSharedPreferences("ICONS_CREATED", 0).getBoolean("ICONS_CREATED", false));
    }
}
