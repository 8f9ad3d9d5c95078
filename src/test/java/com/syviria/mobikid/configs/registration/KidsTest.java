package com.syviria.mobikid.configs.registration;

import static com.syviria.mobikid.newconfiguration.SetupDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.R;
import com.syviria.mobikid.configs.AppConfigWelcomeFragment;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parent's kids: the first one added with its profile, an existing one picked from the list. */
@RunWith(RobolectricTestRunner.class)
public class KidsTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static String storedKidName() {
        return Host.app().getSharedPreferences("MobikidValues", 0).getString("KidName", null);
    }

    @Test
    public void theFirstKidIsAddedWithItsProfile() throws Exception {
        int parent = Host.server().addAccount("600300001", "1234");
        Host.server().setLoginStatus("600300001", 1);
        ConfigurationActivity setup = startAtLogin();
        login(setup, "600300001", "1234");
        top(setup, ProfileFormFragment.class); // no kids yet

        press(setup, R.id.launch_quiz);
        assertEquals("Fill in all fields.", error(setup, R.id.name_edittext_error));
        type(setup, R.id.registration_form_name_input, "Ola");
        type(setup, R.id.registration_form_age_input, "120");
        press(setup, R.id.launch_quiz);
        assertEquals("Enter an age from 1 to 99.", error(setup, R.id.age_edittext_error));
        assertEquals(0, kidsOf(parent).length()); // nothing was sent

        type(setup, R.id.registration_form_age_input, "8");
        ((CheckBox) setup.findViewById(R.id.registration_form_preset_check)).setChecked(true);
        assertTrue(setup.findViewById(R.id.registration_form_phone_input).requestFocus()); // the cursor stays in a field
        press(setup, R.id.launch_quiz);
        JSONObject kid = kidsOf(parent).getJSONObject(0);
        assertEquals("Ola", kid.getString("name"));
        assertEquals("8", kid.getString("age"));
        assertEquals("1", kid.getString("use_preset"));
        assertEquals(kid.getString("id"), AccountStorage.load(setup).getKidId());
        assertEquals("Ola", storedKidName());
        top(setup, AppConfigWelcomeFragment.class);
    }

    @Test
    public void aKidAlreadyOnTheAccountIsPickedFromTheList() throws Exception {
        Host.server().addAccount("600300002", "1234");
        Host.server().setLoginStatus("600300002", 1);
        String kidId = addKidOnServer("600300002", "1234", "Zosia");
        ConfigurationActivity setup = startAtLogin();
        login(setup, "600300002", "1234");
        top(setup, KidListFragment.class);
        RecyclerView list = setup.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Zosia", ((TextView) list.getChildAt(0).findViewById(R.id.kid_name_view)).getText().toString());

        list.getChildAt(0).performClick();
        Host.settle(1000);
        assertTrue(dialogText(setup), dialogText(setup).contains("Set up this phone for Zosia?"));
        answerDialog(setup, false); // not this one after all
        top(setup, KidListFragment.class);
        assertNull(AccountStorage.load(setup).getKidId());

        list.getChildAt(0).performClick();
        Host.settle(1000);
        answerDialog(setup, true);
        assertEquals(kidId, AccountStorage.load(setup).getKidId());
        assertEquals("Zosia", storedKidName());
        top(setup, AppConfigWelcomeFragment.class);
    }

    /** The kids the stand-in keeps for the account with this user id. */
    private static JSONArray kidsOf(int userId) throws Exception {
        JSONArray all = new JSONObject(Host.server().getState()).getJSONArray("kids");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("user_id") == userId) {
                mine.put(all.getJSONObject(i));
            }
        }
        return mine;
    }
}
