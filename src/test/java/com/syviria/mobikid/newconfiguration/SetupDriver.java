package com.syviria.mobikid.newconfiguration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.permission.PermissionManager;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/** The parent's hands on the setup screens (jobs 18-24): start, type, press, read what is shown. */
public final class SetupDriver {

    private SetupDriver() {
    }

    /** The app's icon: ConfigurationActivity through its MAIN/LAUNCHER intent. */
    public static ConfigurationActivity start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return (ConfigurationActivity) Host.start(intent.setClass(Host.app(), ConfigurationActivity.class));
    }

    /** A start after the first screens were passed: language, tutorial and regulations kept, permissions granted. */
    public static ConfigurationActivity startAtLogin() throws Exception {
        Application app = Host.app();
        AppHelpers.c(app, "en");
        app.getSharedPreferences("AppConfig", 0).edit().putBoolean("TutorialSeen", true)
                .putBoolean("RegulationsAccepted", true).commit();
        grantAll();
        return start();
    }

    /** Every permission the app asks for, granted (as the permission screen leaves them). */
    public static void grantAll() throws Exception {
        Application app = Host.app();
        String[] wanted = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions;
        shadowOf(app).grantPermissions(wanted);
        ShadowSettings.setCanDrawOverlays(true);
        PermissionManager.setRecommendShown(app, true);
    }

    /**
     * The system's answer to the app's last permission request, as the permission dialog gives it: the permission is
     * granted (or refused) and the result reaches the activity. Returns the permission that was asked for.
     */
    public static String answerPermission(Activity a, boolean grant) {
        ShadowActivity.PermissionsRequest last = shadowOf(a).getLastRequestedPermission();
        String[] asked = last.requestedPermissions;
        if (grant) {
            shadowOf(Host.app()).grantPermissions(asked);
        }
        ShadowActivity.IntentForResult request = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            request = next.requestCode == last.requestCode ? next : request;
        }
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        Host.settle(500);
        return asked[0];
    }

    /** The parent comes back to the setup from a system screen: the activity is paused and resumed. */
    public static void resume(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        Host.settle(1000);
    }

    /** The activity in front (a recreated one included). */
    public static ConfigurationActivity front() {
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            return (ConfigurationActivity) a;
        }
        return null;
    }

    /** The screen on top of the setup's stack, checked to be of this type. */
    public static <T> T top(ConfigurationActivity a, Class<T> type) {
        assertTrue("top screen is not " + type.getSimpleName(), a.getConfig().isTopFragment(type));
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) {
                return type.cast(fragments.get(i));
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void press(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.settle(1500);
    }

    /** Phone and PIN on the login screen, then Continue, until the server's answer is shown. */
    public static void login(ConfigurationActivity a, String phone, String pin) {
        type(a, R.id.phone_entry_phone_input, phone);
        type(a, R.id.phone_entry_pin_input, pin);
        press(a, R.id.phone_entry_continue);
        Host.settle(1500);
    }

    /** The text an error line under a field shows, or null while it is hidden. */
    public static String error(Activity a, int id) {
        View view = a.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view.findViewById(R.id.error_text)).getText().toString() : null;
    }

    /** The dialog in front, or null. */
    public static DialogFragment dialog(Activity a) {
        DialogFragment found = null;
        for (Fragment f : ((ConfigurationActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                found = (DialogFragment) f;
            }
        }
        return found;
    }

    /** Title and message of the dialog in front ("" when none shows). */
    public static String dialogText(Activity a) {
        DialogFragment d = dialog(a);
        if (d == null) {
            return "";
        }
        TextView title = d.getDialog().findViewById(R.id.custom_dialog_title);
        TextView message = d.getDialog().findViewById(R.id.custom_dialog_message);
        return (title != null ? title.getText() + " " : "") + (message != null ? message.getText() : "");
    }

    /** Presses the dialog's first button shown (the confirming one where there are two). */
    public static void confirmDialog(Activity a) {
        answerDialog(a, true);
    }

    /** Presses the dialog's first button shown (yes) or its last one (no). */
    public static void answerDialog(Activity a, boolean yes) {
        View pressed = null;
        for (int id : new int[] {R.id.custom_dialog_positive, R.id.custom_dialog_negative, R.id.custom_dialog_neutral}) {
            View button = dialog(a).getDialog().findViewById(id);
            if (button.getVisibility() == View.VISIBLE && (pressed == null || !yes)) {
                pressed = button;
            }
        }
        pressed.performClick();
        Host.settle(1500);
    }

    /** Signs the parent in on the stand-in and adds a kid there, as on the service's own pages; returns its id. */
    public static String addKidOnServer(String phone, String pin, String name) throws Exception {
        String cookie = Host.post("login", "login=" + phone + "&password=" + pin, null)[0];
        String reply = Host.post("kids/add", "name=" + name + "&age=9&phone=&use_preset=0", cookie)[1];
        return reply.replaceAll(".*\"kid_id\": *(\\d+).*", "$1");
    }
}
