package com.syviria.mobikid.configs.avatars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.settings.ParentSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The kid's avatar: picked from the server's categories in the parent's settings, sent and kept. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void anAvatarIsPickedFromTheCategoriesAndSavedForTheKid() throws Exception {
        int kidId = ParentSettings.setupDone();
        LauncherActivity home = ParentSettings.kidHome();
        ParentSettings.openSettings(home);
        ParentSettings.tap(home, "Change the profile photo");
        Host.settle(2000);

        RecyclerView grid = home.findViewById(R.id.avatar_grid);
        assertEquals(5, grid.getAdapter().getItemCount()); // Animals: cat, dog; Space: rocket
        assertEquals("Animals", ((TextView) grid.getChildAt(0).findViewById(R.id.avatar_category_title)).getText().toString());
        assertEquals("Space", ((TextView) grid.getChildAt(3).findViewById(R.id.avatar_category_title)).getText().toString());

        grid.getChildAt(1).findViewById(R.id.avatar_image).performClick();
        Host.settle(2000);
        String cat = Host.server().getRootUrl() + "img/%dpi%/cat.png";
        JSONArray kids = new JSONObject(Host.server().getState()).getJSONArray("kids");
        for (int i = 0; i < kids.length(); i++) {
            if (kids.getJSONObject(i).getInt("id") == kidId) {
                assertEquals(cat, kids.getJSONObject(i).getString("photo_url"));
            }
        }
        assertEquals(cat, Host.app().getSharedPreferences("MobikidValues", 0).getString("KidAvatar", null));
        assertFalse(ParentSettings.top(home) instanceof ImagePickerFragment); // the picker closes
    }
}
