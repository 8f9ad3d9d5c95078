package com.syviria.mobikid.configs.hub;

import static com.syviria.mobikid.newconfiguration.SetupDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.syviria.mobikid.R;
import com.syviria.mobikid.configs.LoadingFragment;
import com.syviria.mobikid.configs.allowedapps.AppsListFragment;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.model.pin.PinStore;
import com.syviria.mobikid.newconfiguration.AppAdmin;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikidbrowser.BrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The setup hub shows the pending steps in order; each ends when its check passes. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    private final Context app = Host.app();
    private final PackageManager pm = app.getPackageManager();

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void thePendingStepsAreShownInOrderAndEachEndsWhenItsCheckPasses() throws Exception {
        IntentFilter home = filter(Intent.ACTION_MAIN, Intent.CATEGORY_HOME, null);
        IntentFilter web = filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "https");
        install("com.other.home", home); // another home screen app and another browser are the defaults
        install("com.other.web", web);
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        Host.server().addAccount("600400001", "1234");
        Host.server().setLoginStatus("600400001", 1);
        ConfigurationActivity setup = startAtLogin();
        login(setup, "600400001", "1234");
        type(setup, R.id.registration_form_name_input, "Ela");
        press(setup, R.id.launch_quiz);
        assertFalse(setup.findViewById(R.id.apw_continue_button).isEnabled()); // the parent has to agree first
        press(setup, R.id.apw_agree_check_box);
        press(setup, R.id.apw_continue_button);
        Host.settle(1500);

        assertEquals("1/7 Parent PIN", title(setup));
        type(setup, R.id.step_pin_input, "1234");
        type(setup, R.id.step_pin_confirm_input, "1243");
        press(setup, R.id.step_action_button);
        assertEquals("This step is not finished yet. Please try again.", hint(setup));
        assertTrue(setup.findViewById(R.id.step_pin_confirm_error).getVisibility() == View.VISIBLE);
        assertEquals("1/7 Parent PIN", title(setup));
        type(setup, R.id.step_pin_confirm_input, "1234");
        press(setup, R.id.step_action_button);
        assertTrue(new PinStore(app).isPinMatch("1234"));

        assertEquals("2/7 Default browser", title(setup));
        step(setup, Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        pm.addPreferredActivity(web, IntentFilter.MATCH_CATEGORY_SCHEME, null, new ComponentName(app, BrowserActivity.class));
        resume(setup);

        assertEquals("3/7 Home screen app", title(setup));
        step(setup, Settings.ACTION_HOME_SETTINGS);
        pm.addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, new ComponentName(app, LauncherActivity.class));
        resume(setup);

        assertEquals("4/7 Allowed apps", title(setup));
        press(setup, R.id.step_action_button);
        Host.settle(3000); // the apps are loaded
        top(setup, AppsListFragment.class);
        press(setup, R.id.select_apps_button);
        confirmDialog(setup);
        Host.settle(3000);
        assertTrue(ConfigurationController.isAllowedApps(app));

        assertEquals("5/7 Device administrator", title(setup));
        step(setup, DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, AppAdmin.class));
        resume(setup);

        assertEquals("6/7 Usage access", title(setup));
        step(setup, Settings.ACTION_USAGE_ACCESS_SETTINGS);
        resume(setup); // back without allowing it: the step stays, with its hint
        assertEquals("6/7 Usage access", title(setup));
        assertEquals("This step is not finished yet. Please try again.", hint(setup));
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        resume(setup);

        assertEquals("7/7 Accessibility", title(setup));
        step(setup, Settings.ACTION_ACCESSIBILITY_SETTINGS);
        AccessibilityServiceInfo service = new AccessibilityServiceInfo();
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = app.getPackageName();
        ReflectionHelpers.setField(service, "mResolveInfo", resolved);
        AccessibilityManager accessibility = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(accessibility).setEnabled(true);
        shadowOf(accessibility).setEnabledAccessibilityServiceList(Collections.singletonList(service));
        resume(setup);
        Host.settle(1000);

        top(setup, LoadingFragment.class); // every step done: the setup ends
    }

    /** Presses the step's button and checks the system screen it opens. */
    private void step(ConfigurationActivity setup, String action) {
        shadowOf(Host.app()).clearNextStartedActivities();
        press(setup, R.id.step_action_button);
        Intent opened;
        do {
            opened = shadowOf(Host.app()).getNextStartedActivity();
        } while (opened != null && !action.equals(opened.getAction()));
        assertTrue("no " + action, opened != null);
    }

    private static String title(ConfigurationActivity setup) {
        return ((TextView) setup.findViewById(R.id.layout_toolbar_only).findViewById(R.id.title_text)).getText().toString();
    }

    private static String hint(ConfigurationActivity setup) {
        TextView hint = setup.findViewById(R.id.step_hint_text);
        return hint.getVisibility() == View.VISIBLE ? hint.getText().toString() : null;
    }

    private static IntentFilter filter(String action, String category, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        return filter;
    }

    private void install(String pkg, IntentFilter filter) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }
}
