package com.syviria.mobikid.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The system settings list keeps a system screen's row only where the phone has that screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoaderTest {

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<String>();
        for (SettingItem item : SettingsLoader.loadItems(activity)) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void aSystemScreenIsListedOnlyWhereThePhoneHasIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<String> without = titles(activity);
        assertFalse(without.contains("Wi-Fi"));
        assertTrue(without.contains("Uninstall apps"));

        ComponentName wifi = new ComponentName("com.android.settings", "com.android.settings.WifiSettings");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(wifi);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(wifi, new IntentFilter("android.settings.WIFI_SETTINGS"));
        List<String> with = titles(activity);
        assertEquals(without.size() + 1, with.size());
        assertEquals("Wi-Fi", with.get(1));
    }
}
