package com.syviria.mobikid.newconfiguration;

import static com.syviria.mobikid.newconfiguration.SetupDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.fragments.onboarding.TutorialFragment;
import com.syviria.mobikid.R;
import com.syviria.mobikid.configs.RegisterFragment;
import com.syviria.mobikid.configs.RegulationsFragment;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.language.LanguageFragment;
import com.syviria.mobikid.permission.PermissionFragment;
import com.syviria.mobikid.permission.PermissionManager;
import com.syviria.mobikid.permission.groups.PermissionGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.Locale;

/** Jobs 18-20: the first screens of the parent's setup on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class SetupStartTest {

    private final SharedPreferences config = Host.app().getSharedPreferences("AppConfig", 0);

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** A fresh install: no permission group is marked granted from an earlier run in this process. */
    @Before
    public void freshInstall() {
        for (PermissionGroup group : PermissionManager.getRequiredGroups(Host.app(), true)) {
            group.setGranted(false);
        }
        for (PermissionGroup group : PermissionManager.getOptionalGroups(Host.app(), true)) {
            group.setGranted(false);
        }
    }

    @Test
    public void theChosenLanguageIsAppliedAndKept() {
        ConfigurationActivity setup = start();
        top(setup, LanguageFragment.class);

        press(setup, R.id.drv_action); // OK before any language is picked: nothing happens
        assertEquals("", AppHelpers.getLanguage(setup));
        top(setup, LanguageFragment.class);

        ((RecyclerView) setup.findViewById(R.id.drv_list)).getChildAt(1).performClick(); // Polski
        press(setup, R.id.drv_action);
        assertEquals("pl", config.getString("AppLanguage", null));
        ConfigurationActivity recreated = front();
        assertEquals("pl", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        top(recreated, TutorialFragment.class);
        ViewGroup firstPage = (ViewGroup) ((ViewPager) recreated.findViewById(R.id.tutorial_viewpager)).getChildAt(0);
        assertEquals("Mobikid zmienia ten telefon w bezpieczne miejsce dla Twojego dziecka.",
                ((TextView) firstPage.getChildAt(1)).getText().toString());
        assertEquals("Dalej", ((TextView) recreated.findViewById(R.id.btn_tutorial_next)).getText().toString());
        assertEquals("Pomiń", ((TextView) recreated.findViewById(R.id.btn_tutorial_skip)).getText().toString());

        Locale.setDefault(Locale.ENGLISH);
        ConfigurationActivity again = start(); // kept: no language screen, the language applied again
        top(again, TutorialFragment.class);
        assertEquals("pl", Locale.getDefault().getLanguage());
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void tutorialPagesTurnAndTheAcceptedRegulationsAreKept() throws Exception {
        AppHelpers.c(Host.app(), "en");
        grantAll();
        ConfigurationActivity setup = start();
        top(setup, TutorialFragment.class);
        ViewPager pager = setup.findViewById(R.id.tutorial_viewpager);
        TextView next = setup.findViewById(R.id.btn_tutorial_next);
        for (int page = 1; page <= 3; page++) {
            press(setup, R.id.btn_tutorial_next);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals("Get started", next.getText().toString());
        assertFalse(config.getBoolean("TutorialSeen", false));

        press(setup, R.id.btn_tutorial_next);
        assertTrue(config.getBoolean("TutorialSeen", false));
        top(setup, RegulationsFragment.class);
        assertFalse(setup.findViewById(R.id.sgu_regulations_accept_button).isEnabled());
        ((CheckBox) setup.findViewById(R.id.sgu_regulations_check_box)).setChecked(true);
        assertTrue(setup.findViewById(R.id.sgu_regulations_accept_button).isEnabled());
        press(setup, R.id.sgu_regulations_accept_button);
        Host.settle(2000);

        assertTrue(config.getBoolean("RegulationsAccepted", false));
        File folder = new File(Environment.getExternalStorageDirectory(), "mobikid");
        assertTrue(new File(folder, "regulationsPL.html").length() > 0);
        assertTrue(new File(folder, "regulationsENG.html").length() > 0);
        top(setup, RegisterFragment.class);

        top(start(), RegisterFragment.class); // kept: a new start goes straight to the login
    }

    @Test
    public void thePermissionScreenAsksForEachGroupUntilTheRequiredOnesAreGranted() {
        AppHelpers.c(Host.app(), "en");
        ConfigurationActivity setup = start();
        for (int page = 0; page < 4; page++) {
            press(setup, R.id.btn_tutorial_next);
        }
        top(setup, PermissionFragment.class);
        ViewGroup required = setup.findViewById(R.id.group_container).findViewById(R.id.plist);
        ViewGroup optional = setup.findViewById(R.id.other_container).findViewById(R.id.plist);
        assertEquals(4, required.getChildCount()); // contacts, phone, storage, overlay
        assertEquals(2, optional.getChildCount()); // location, SMS
        assertFalse(setup.findViewById(R.id.cont).isEnabled());

        // a refused permission (never to be asked again) leads to the app's settings
        required.getChildAt(0).performClick();
        assertEquals("android.permission.READ_CONTACTS", answerPermission(setup, false));
        assertTrue(dialogText(setup).contains("cannot work without this permission"));
        shadowOf(Host.app()).clearNextStartedActivities();
        confirmDialog(setup);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(Host.app()).getNextStartedActivity().getAction());

        String[] expected = {"android.permission.READ_CONTACTS", "android.permission.READ_CALL_LOG",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        for (int row = 0; row < 3; row++) {
            required.getChildAt(row).performClick();
            assertEquals(expected[row], answerPermission(setup, true));
            assertTrue(((CheckBox) required.getChildAt(row).findViewById(R.id.permissionCheckBox)).isChecked());
        }
        assertFalse(setup.findViewById(R.id.cont).isEnabled());
        shadowOf(Host.app()).clearNextStartedActivities();
        required.getChildAt(3).performClick();
        Host.settle(500);
        Intent overlay = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true); // allowed there, then back in the app
        resume(setup);
        assertTrue(setup.findViewById(R.id.cont).isEnabled());

        press(setup, R.id.cont);
        top(setup, RegulationsFragment.class);
        assertFalse(PermissionManager.hasRequiredGroups(setup));
    }
}
