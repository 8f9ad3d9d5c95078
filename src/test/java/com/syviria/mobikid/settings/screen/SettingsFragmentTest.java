package com.syviria.mobikid.settings.screen;

import static com.syviria.mobikid.settings.ParentSettings.find;
import static com.syviria.mobikid.settings.ParentSettings.tap;
import static com.syviria.mobikid.settings.ParentSettings.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.cache.AppPreferences;
import com.syviria.mobikid.R;
import com.syviria.mobikid.configs.PinFragment;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.info.InfoFragment;
import com.syviria.mobikid.launchdata.ResetMarker;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.model.pin.PinStore;
import com.syviria.mobikid.settings.ParentSettings;
import com.syviria.mobikid.settings.SettingsListFragment;
import com.syviria.mobikid.settings.SettingsLoader;
import com.syviria.mobikid.settings.deactivation.DeactivationFragment;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The parent's settings in kid mode, behind the PIN. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsFragmentTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @After
    public void processEnds() {
        ParentSettings.processEnds();
    }

    @Test
    public void theSettingsOpenThroughThePinAndKeepWhatTheParentChanges() throws Exception {
        int kidId = ParentSettings.setupDone();
        LauncherActivity home = ParentSettings.kidHome();
        tap(home, "Mobikid");
        assertTrue(top(home) instanceof PinFragment);
        ParentSettings.enterPin(home, "9999");
        assertEquals(home.getString(R.string.alert_pin_nomatch), ShadowToast.getTextOfLatestToast());
        assertTrue(top(home) instanceof PinFragment);
        ParentSettings.enterPin(home, Host.PIN);
        assertTrue(top(home) instanceof DeactivationFragment);
        assertNotNull(find(top(home).getView(), "Version 1.7.1"));
        assertNotNull(find(top(home).getView(), "About Mobikid v1.7.1"));

        // a new PIN: too short is told on leaving the field, a confirmation that differs is refused, a matching one
        // is kept
        tap(home, "Change PIN");
        Dialog pin = ShadowDialog.getLatestDialog();
        EditText first = pin.findViewById(R.id.pin_editor);
        first.requestFocus();
        first.setText("432");
        pin.findViewById(R.id.pin_editor2).requestFocus();
        assertNotNull(find(pin.findViewById(R.id.pin_editor_error_view), home.getString(R.string.pin_error)));
        first.setText("4321");
        ((EditText) pin.findViewById(R.id.pin_editor2)).setText("4312");
        tap(home, "Save");
        assertTrue(pin.isShowing());
        assertNotNull(find(pin.findViewById(R.id.pin_editor_error_view2), home.getString(R.string.pin_error_mismatch)));
        assertTrue(new PinStore(home).isPinMatch(Host.PIN));
        ((EditText) pin.findViewById(R.id.pin_editor2)).setText("4321");
        tap(home, "Save");
        assertFalse(pin.isShowing());
        assertEquals(home.getString(R.string.pin_change_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(new PinStore(home).isPinMatch("4321"));

        // safe search off, with a warning the first time only; the notification bar locked
        tap(home, "Safe search");
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(find(warning.getWindow().getDecorView(), home.getString(R.string.msg_safe_search_not_recommended)));
        assertFalse(AppHelpers.isSafeSearchOn(home));
        tap(home, "OK");
        tap(home, "Safe search");
        tap(home, "Safe search");
        assertFalse(AppHelpers.isSafeSearchOn(home));
        assertTrue(ShadowDialog.getLatestDialog() == warning && !warning.isShowing());
        tap(home, "Lock the notification bar and system settings");
        assertTrue(AppPreferences.isFlagSet(home));

        // the status-bar shield's report: the notification bar dialog, told not to show again
        EventBus.getDefault().post(new ResetMarker());
        Host.settle(500);
        tap(home, home.getString(R.string.notif_bar_dont_show));
        tap(home, "OK");
        SharedPreferences prefs = home.getSharedPreferences("AppPreferences", 0);
        assertFalse(prefs.getBoolean("ShowNotifBar", true));
        assertTrue(prefs.getBoolean("NotifBarShown", false));

        tap(home, "Messages");
        assertTrue(top(home) instanceof InfoFragment);
        home.onBackPressed();
        home.onBackPressed();
        Host.settle(500);

        // the system settings list from the home screen's Settings tile, and a toggle of the app's own settings
        tap(home, "Settings");
        assertTrue(top(home) instanceof SettingsListFragment);
        tap(home, "Mobikid settings");
        View row = (View) find(top(home).getView(), home.getString(R.string.settings_show_notification)).getParent();
        row.findViewById(R.id.button).performClick();
        Host.settle(300);
        assertFalse(SettingsLoader.isSettingEnabled(home, "ShowNotifications", true));
        assertFalse(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        home.onBackPressed();
        home.onBackPressed();
        Host.settle(500);

        // back through the PIN pad, now with the new PIN
        tap(home, "Mobikid");
        ParentSettings.enterPin(home, "4321");
        assertTrue(top(home) instanceof DeactivationFragment);

        // the master lock for 15 minutes, kept and sent to the parent's account
        tap(home, "Master lock time");
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.masterlock_time_slider)).setProgress(1);
        tap(home, "Lock now");
        assertTrue(ShadowToast.showedToast(home.getString(R.string.master_lock_set_toast)));
        assertEquals(900000L, AppHelpers.getMasterLockLength(home));
        Host.settleUntil(() -> masterBlock(kidId) == 1, 5000);
        assertEquals(1, masterBlock(kidId));
    }

    private static int masterBlock(int kidId) {
        try {
            JSONObject state = new JSONObject(Host.server().getState());
            for (int i = 0; i < state.getJSONArray("kids").length(); i++) {
                JSONObject kid = state.getJSONArray("kids").getJSONObject(i);
                if (kid.getInt("id") == kidId) {
                    return kid.getInt("master_block");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return -1;
    }
}
