package com.syviria.mobikid.newconfiguration;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.pin.PinStore;
import com.syviria.mobikid.permission.PermissionManager;

import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The state the parent's setup reaches before its end (jobs 25 to 28 start from it), each part written as the app or
 * the system writes it: language chosen, regulations accepted and permissions granted before the start; then the
 * parent logged in on the backend stand-in and a kid added through the controller, as the login and kid screens do;
 * the hub's other checks passed (PIN, device admin, accessibility). Also what the parent does on the last screens:
 * apps installed on the device, the allowed apps chosen, a dialog's button pressed, and what the screens show.
 */
public final class SetupState {

    public static final String PHONE = "600700800";
    public static final String PIN = "2468";
    public static final String GAME = "com.example.game";
    public static final String DIALER = "com.example.dialer";

    private SetupState() {
    }

    /** An app with a launcher entry; with an action, its activity also answers that action. */
    public static void install(String pkg, String label, String action) {
        GuardHost.install(pkg, label);
        if (action != null) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), filter);
        }
    }

    /** Starts the setup (the app's icon) where language, regulations and permissions are done: the login screen. */
    public static ConfigurationActivity startAtLogin() throws Exception {
        Host.app().getSharedPreferences(FragmentMainManager.SHARED_PREFERENCES_MAIN_FILE, 0).edit()
                .putBoolean("TutorialSeen", true).putBoolean("RegulationsAccepted", true).commit();
        return start();
    }

    /** Starts the setup (the app's icon) where the language is chosen and the permissions granted. */
    public static ConfigurationActivity start() throws Exception {
        Application app = Host.app();
        Host.server().addAccount(PHONE, PIN);
        Host.server().setLoginStatus(PHONE, 1); // the parent has paid
        AppHelpers.c(app, "en");
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(self.requestedPermissions);
        ShadowSettings.setCanDrawOverlays(true);
        PermissionManager.setRecommendShown(app, true);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(app, ConfigurationActivity.class);
        return (ConfigurationActivity) Host.start(intent);
    }

    /** Logs in and adds a kid through the controller, as the login and kid screens do. */
    private static void loginAndAddKid(ConfigurationActivity activity) {
        ConfigurationController config = activity.getConfig();
        Result login = new Result();
        config.showMessageDialog(PHONE, PIN, login, activity);
        login.await();
        Result kid = new Result();
        config.showSelectionDialog(new String[] {"Ola", "7", "600111222", "0"}, kid, activity);
        kid.await();
    }

    /** The hub's checks other than the allowed apps passed: the PIN stored, device admin and accessibility on. */
    private static void passOtherHubSteps(ConfigurationActivity activity) {
        ((PinStore) activity.getConfig().getStorage()).setPin(PIN);
        Application app = Host.app();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, AppAdmin.class));
        AccessibilityManager a11y = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = app.getPackageName();
        AccessibilityServiceInfo service = new AccessibilityServiceInfo();
        ReflectionHelpers.setField(service, "mResolveInfo", resolve);
        shadowOf(a11y).setEnabled(true);
        shadowOf(a11y).setEnabledAccessibilityServiceList(Collections.singletonList(service));
    }

    /** The whole setup up to the hub, whose one step left is the allowed apps. */
    public static ConfigurationActivity reachHub() throws Exception {
        ConfigurationActivity activity = startAtLogin();
        loginAndAddKid(activity);
        passOtherHubSteps(activity);
        activity.getConfig().showSetupFragment();
        activity.getConfig().showHubFragment();
        waitFor(() -> activity.findViewById(R.id.step_action_button) != null);
        return activity;
    }

    /**
     * On the hub: the allowed-apps step's button, a tap on each app to allow (all start not allowed), Apply and Save,
     * as the parent does; the app's chain then sends, syncs and stores them and the hub goes on.
     */
    public static void allowApps(ConfigurationActivity activity, String... packages) {
        GridView grid = openAllowedApps(activity);
        List<String> allow = Arrays.asList(packages);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String pkg = ((AppEntry) grid.getAdapter().getItem(i)).getPackageName();
            if (allow.contains(pkg)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        activity.findViewById(R.id.select_apps_button).performClick();
        Host.settle(500);
        pressDialogButton(activity, "Save");
        waitFor(() -> activity.findViewById(R.id.applications_list) == null);
    }

    /** On the hub: the allowed-apps step's button; returns the grid of apps once it is filled. */
    public static GridView openAllowedApps(ConfigurationActivity activity) {
        activity.findViewById(R.id.step_action_button).performClick();
        waitFor(() -> activity.findViewById(R.id.applications_list) != null);
        GridView grid = activity.findViewById(R.id.applications_list);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    /** The texts the dialogs in front show. */
    public static String dialogTexts(FragmentActivity activity) {
        StringBuilder texts = new StringBuilder();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                texts(((DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
            }
        }
        return texts.toString();
    }

    /** The texts shown in the view and its children. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        texts(view, texts);
        return texts.toString();
    }

    private static void texts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper while the app's threads work, until the condition holds (at most 15 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.settle(100);
        }
    }

    /** Presses the button with this label in the dialog in front, as the parent would; false when none shows it. */
    public static boolean pressDialogButton(FragmentActivity activity, String label) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View button = find(((DialogFragment) f).getDialog().getWindow().getDecorView(), label);
                if (button != null) {
                    button.performClick();
                    Host.settle(500);
                    return true;
                }
            }
        }
        return false;
    }

    private static View find(View view, String label) {
        if (view instanceof Button && view.isShown() && label.equalsIgnoreCase(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static final class Result implements ResultCallback<Object> {
        Boolean ok;
        String error;

        @Override
        public void onResult(boolean success, Object value) {
            ok = success;
        }

        @Override
        public void onError(String message) {
            ok = false;
            error = message;
        }

        void await() {
            waitFor(() -> ok != null);
            if (!Boolean.TRUE.equals(ok)) {
                throw new AssertionError("the stand-in refused: " + error);
            }
        }
    }
}
