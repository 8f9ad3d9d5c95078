/*
 * Controls whether this app is the device's default home app or browser, and whether it is an
 * active device administrator. Its main tool is turning the app's own components on and off
 * through PackageManager. setLauncherComponentsEnabled switches groups of activities, receivers, a
 * provider and a service, chosen by a numeric type. The check, chooser and settings methods
 * re-enable the group for their type before they resolve a home or browser intent or open a
 * screen. setDefaultComponent and isDefaultByComponentToggle also enable a FakeLauncher or
 * FakeBrowser component for a short span around a launch or a resolve, then disable it again;
 * throughout, type 1 means launcher and type 2 means browser.
 */
package com.syviria.mobikid.newconfiguration;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.R;
import com.syviria.mobikid.androidlauncher.InstallShortcutReceiver;
import com.syviria.mobikid.androidlauncher.LauncherProvider;
import com.syviria.mobikid.androidlauncher.UninstallShortcutReceiver;
import com.syviria.mobikid.androidlauncher.WallpaperChooser;
import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.launcher.FakeBrowser;
import com.syviria.mobikid.launcher.FakeLauncher;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.newapps.LauncherResolve;
import com.syviria.mobikid.utils.strings.LocalizedStrings;
import com.syviria.mobikid.utils.samsung.spen.PenGestureReceiver;
import com.syviria.mobikidbrowser.BrowserActivity;

import org.mozilla.gecko.BrowserApp;

/**
 * Every method is static and keeps no state between calls; what they change is component
 * enablement in PackageManager, the device admin status and the stored account.
 */
public final class DefaultAppManager {

    /**
     * Extra name that setDefaultComponent puts on the intent it starts, with DEFAULT_CHECK_VALUE
     * as its value.
     */
    public static String DEFAULT_CHECK_KEY = "defaultcheck";
    public static String DEFAULT_CHECK_VALUE = "defaultcheckvalue";
    private static final boolean DEBUG = FrameworkConfig.DEBUG;

    /**
     * Asks the user to activate AppAdmin as device administrator, showing description as the
     * explanation, and does nothing when it is already active. The user's answer comes back to the
     * activity's onActivityResult with request code 66.
     */
    public static void requestDeviceAdmin(Activity activity, ResultCallback callback, String description) {
        if (!isDeviceAdminActive(activity, null)) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            ComponentName cpName = new ComponentName(activity, AppAdmin.class);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cpName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);
            activity.startActivityForResult(intent, 66);
        }
    }

    /**
     * Deactivates AppAdmin as device administrator; any Throwable from DevicePolicyManager is
     * ignored, so the method returns normally either way.
     */
    public static void removeDeviceAdmin(Context context){
        ComponentName cpName = new ComponentName(context, AppAdmin.class);
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            dpm.removeActiveAdmin(cpName);
        } catch (Throwable t) {
        }
    }

    /**
     * Lets the user pick this app as default for type 1 (home) or type 2 (browser). It re-enables
     * the app's components for the type and checks whether the app is already the default. If it
     * is not, the matching fake component is enabled only around the launch: a 200 ms wait, then
     * the home or browser intent is started, then the fake component is disabled again. When the
     * app is already default, the fake component is left alone but the intent is still started.
     */
    public static void setDefaultComponent(Context context, int type) {
        setLauncherComponentsEnabled(context, false, type);

        Class<?> toenable = null;

        switch (type) {
            case 1:
                toenable = FakeLauncher.class;
                break;
            case 2:
                toenable = FakeBrowser.class;
                break;
            default:
                break;
        }

        ComponentName cn = new ComponentName(context, toenable);
        // vrlAnotherSet is true when checkDefaultApp finds this app already resolved as the
        // default for the type.
        boolean vrlAnotherSet = checkDefaultApp(context, null, type);
        setLauncherComponentsEnabled(context, false, type);

        if (DEBUG) {
            new StringBuilder("setDefaultComponent - vrlAnotherSet ").append(vrlAnotherSet);
        }

        PackageManager pm = context.getPackageManager();

        if (!vrlAnotherSet) {
            pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        try {
            // Blocks the calling thread for 200 ms between the component change and the launch; an
            // interrupt only ends the wait early.
            Thread.sleep(200);
        } catch (InterruptedException e) {
        }


        Intent intent = null;
        switch (type) {
            case 1:
                intent = createHomeIntent();
                break;
            default:
                intent = createBrowserIntent(context);
                break;
        }
        intent.putExtra(DEFAULT_CHECK_KEY, DEFAULT_CHECK_VALUE);
        // NEW_TASK lets the start succeed from a context that is not an Activity; CLEAR_TOP drops
        // activities above an existing instance, and NO_HISTORY keeps the started activity out of
        // the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        if (DefaultAppManager.DEBUG) {
            ComponentName component = intent.resolveActivity(pm);
            if (DefaultAppManager.DEBUG && component != null) {
                new StringBuilder("setDefaultComponent resolve activity : ").append(component.getPackageName());
            }
        }
        context.startActivity(intent);

        if (!vrlAnotherSet) {
            pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    // type: 1 launcher, 2 browser, 3 launcher and browser, 4 service, 5 launcher activity only;
    // enabled == true disables the components, false enables them
    public static void setLauncherComponentsEnabled(Context context, boolean enabled, int type) {
        // Component groups by type: 1 and 3 switch the launcher activity, resolve activity,
        // wallpaper chooser, both shortcut receivers, launcher provider and pen receiver; 2 and 3
        // switch the two browser activities; 4 switches only the service; 5 switches only the
        // launcher activity. Any other type changes nothing, and each change uses DONT_KILL_APP so
        // the running process is not killed.
        PackageManager pk = context.getPackageManager();
        ComponentName resolveact = new ComponentName(context, LauncherResolve.class);
        ComponentName launcheractiviy = new ComponentName(context, LauncherActivity.class);
        ComponentName browseractivity = new ComponentName(context, BrowserActivity.class);
        ComponentName browserplus = new ComponentName(context, BrowserApp.class);
        ComponentName mobikidservice = new ComponentName(context, MobikidService.class);
        ComponentName wallpaperchooser = new ComponentName(context, WallpaperChooser.class);
        ComponentName installshortcut = new ComponentName(context, InstallShortcutReceiver.class);
        ComponentName uninstallshortcut = new ComponentName(context, UninstallShortcutReceiver.class);
        ComponentName launcherprovider = new ComponentName(context, LauncherProvider.class);

        // The pen gesture receiver is toggled only on Samsung devices where AppHelpers.p(context) is
        // true. Elsewhere it is left untouched.
        ComponentName penrecv = null;
        if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
            if (AppHelpers.p(context)) {
                penrecv = new ComponentName(context, PenGestureReceiver.class);
            }
        }

        // The disable and enable branches mirror each other, so a component added to one must be
        // added to the other under the same type test.
        if (enabled) {
            if (type == 1 || type == 3) {
                pk.setComponentEnabledSetting(launcheractiviy, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pk.setComponentEnabledSetting(resolveact, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pk.setComponentEnabledSetting(wallpaperchooser, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pk.setComponentEnabledSetting(installshortcut, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pk.setComponentEnabledSetting(uninstallshortcut, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pk.setComponentEnabledSetting(launcherprovider, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                if (penrecv != null) {
                    pk.setComponentEnabledSetting(penrecv, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
            if (type == 2 || type == 3) {
                pk.setComponentEnabledSetting(browseractivity, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pk.setComponentEnabledSetting(browserplus, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
            if (type == 4) {
                pk.setComponentEnabledSetting(mobikidservice, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
            if (type == 5) {
                pk.setComponentEnabledSetting(launcheractiviy, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }

        } else if (!enabled) {
            if (type == 1 || type == 3) {
                pk.setComponentEnabledSetting(launcheractiviy, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                pk.setComponentEnabledSetting(resolveact, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                pk.setComponentEnabledSetting(wallpaperchooser, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                pk.setComponentEnabledSetting(installshortcut, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                pk.setComponentEnabledSetting(uninstallshortcut, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                pk.setComponentEnabledSetting(launcherprovider, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                if (penrecv != null) {
                    pk.setComponentEnabledSetting(penrecv, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }
            }
            if (type == 2 || type == 3) {
                pk.setComponentEnabledSetting(browseractivity, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                pk.setComponentEnabledSetting(browserplus, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
            if (type == 4) {
                pk.setComponentEnabledSetting(mobikidservice, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
            if (type == 5) {
                pk.setComponentEnabledSetting(launcheractiviy, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }

    /**
     * Returns whether AppAdmin is an active device administrator and, when callback is non-null,
     * passes it the same value. A null DevicePolicyManager counts as not active.
     */
    public static boolean isDeviceAdminActive(Context context, ResultCallback callback) {
        boolean adminActive = false;
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName cpName = new ComponentName(context, AppAdmin.class);
        if (dpm != null) {
            if (dpm.isAdminActive(cpName)) {
                if (callback != null) {
                    callback.onResult(true);
                }
                return true;
            }
        }
        if (callback != null) {
            callback.onResult(false);
        }
        return adminActive;
    }

    /**
     * Always re-enables this app's components for the type first, so the check sees its real
     * activities. Only browser checks on Android 6.0 (M) where AppHelpers.c("Huawei") is false use the
     * component toggle; every other case resolves directly.
     */
    public static boolean checkDefaultApp(Context context, ResultCallback callback, int type) {
        setLauncherComponentsEnabled(context, false, type);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && type == 2) {
            if (AppHelpers.c("Huawei")) {
                return isDefaultByResolve(context, callback, type);
            } else {
                return isDefaultByComponentToggle(context, callback, type);
            }
        } else {
            return isDefaultByResolve(context, callback, type);
        }
    }

    /**
     * Counts both preinstalled apps and updated preinstalled apps as system apps. A null name
     * throws IllegalArgumentException, and an unknown package prints its stack trace and gives
     * false.
     */
    public static boolean isSystemApp(Context ctx, String pkgname) {
        if (pkgname == null) {
            throw new IllegalArgumentException("Package name can not be null");
        }
        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkgname, 0);
            if (ai != null) {
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                        (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return false;
    }


    /**
     * Resets the stored login status to 0, then replaces the stored account with a new Account
     * that keeps only the loaded account's last attempt time and attempt count; every other field
     * takes whatever a new Account holds.
     */
    public static void copyPreferenceState(Context context) {
        AccountStorage.saveLoginStatus(context, 0);
        Account loaded = AccountStorage.load(context);

        Account tmp = new Account();
        tmp.setLastAttemptTime(loaded.getLastAttemptTime());
        tmp.setAttemptCount(loaded.getAttemptCount());

        Context mContext = context.getApplicationContext();
        AccountStorage.save(mContext, tmp);
    }

    /**
     * When the default browser is a real app rather than the system chooser, shows the
     * fix_default_browser toast, opens that browser's app details screen as a new task and returns
     * true. Returns false when the browser intent resolves to the platform chooser.
     */
    public static boolean openAppDetailsIfResolver(Context context, int type) {
        try {
            // The current default is read while this app's browser components are enabled. The
            // intent is then resolved with them disabled, so the app's own activities are not
            // candidates, and finally they are enabled again.
            setLauncherComponentsEnabled(context, false, 2);
            String currentName = DefaultAppManager.getDefaultPackageName(context, 2);
            setLauncherComponentsEnabled(context, true, 2);
            Intent browser = DefaultAppManager.createBrowserIntent(context);
            ComponentName comp = browser.resolveActivity(context.getPackageManager());
            setLauncherComponentsEnabled(context, false, 2);

            // Resolving gives a resolver activity, or a package named "android", when several
            // browsers match and none is preferred, so either case means no default browser is
            // set.
            if (comp.getClassName().equalsIgnoreCase("com.android.internal.app.ResolverActivity")
                    || comp.getClassName().equalsIgnoreCase("com.huawei.android.internal.app.HwResolverActivity")
                    || currentName.equalsIgnoreCase("android")) {
                return false;
            }

            Toast.makeText(context, R.string.fix_default_browser, Toast.LENGTH_LONG).show();

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + currentName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
        }
        // If anything above throws, the method still returns true.
        return true;
    }

    /**
     * Enables the fake component for the type only while the default package is read, then
     * compares that package with this app's, ignoring case. The callback gets the result unless
     * something throws first; in that case false is returned and the callback is not called.
     */
    private static boolean isDefaultByComponentToggle(Context context, ResultCallback callback, int type) {
        boolean isDefault = false;
        try {
            Class<?> toenable = null;
            switch (type) {
                case 1:
                    toenable = FakeLauncher.class;
                    break;
                case 2:
                    toenable = FakeBrowser.class;
                    break;
            }

            PackageManager pm = context.getPackageManager();
            ComponentName cn = new ComponentName(context, toenable);

            pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            final String defPkg = getDefaultPackageName(context, type);

            pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            if (defPkg != null) {
                isDefault = defPkg.equalsIgnoreCase(context.getPackageName());
            }

            if (callback != null) {
                callback.onResult(isDefault);
            }
        } catch (Throwable t) {
        }
        return isDefault;
    }

    /**
     * Re-enables the components for the type and waits 200 ms, then starts the intent from
     * createDefaultSettingsIntent(type) as a new task.
     */
    public static void launchDefaultSettings(Context context, int type) {
        setLauncherComponentsEnabled(context, false, type);

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
        }

        Intent intent = createDefaultSettingsIntent(type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Disables the launcher and browser components (type 3) and the service (type 4), then clears
     * every preferred-activity setting that names this package, so it is no longer the default for
     * any intent. A failure in the clear call is ignored.
     */
    public static void clearPreferredActivities(Context context) {
        DefaultAppManager.setLauncherComponentsEnabled(context, true, 3);
        DefaultAppManager.setLauncherComponentsEnabled(context, true, 4);
        try {
            context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
        } catch (Throwable t) {
        }
    }

    /**
     * Makes the same comparison as isDefaultByComponentToggle without touching any component: the
     * resolved default package is compared with this app's, ignoring case, and passed to callback
     * when it is non-null.
     */
    private static boolean isDefaultByResolve(Context context, ResultCallback callback, int type) {
        boolean isDefault = false;
        try {
            final String defPkg = getDefaultPackageName(context, type);
            if (defPkg != null) {
                isDefault = defPkg.equalsIgnoreCase(context.getPackageName());
            }
            if (callback != null) {
                callback.onResult(isDefault);
            }
        } catch (Throwable t) {
        }
        return isDefault;
    }

    /**
     * Launchers are matched by ACTION_MAIN with CATEGORY_HOME.
     */
    private static Intent createHomeIntent() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        return homeIntent;
    }

    /**
     * The system screen where the default app of the type is chosen: type 1 the home app, type 2
     * the browser (Android 7.0 and later); anything else opens the settings.
     */
    private static Intent createDefaultSettingsIntent(int type) {
        if (type == 1) {
            return new Intent(Settings.ACTION_HOME_SETTINGS);
        }
        if (type == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        }
        return new Intent(Settings.ACTION_SETTINGS);
    }

    /**
     * Builds an ACTION_VIEW intent for the URL in the localized intent_url string; which browsers
     * match depends on that string.
     */
    private static Intent createBrowserIntent(Context context) {
        String httpsUrl = LocalizedStrings.getString(context, R.string.intent_url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpsUrl));
        browserIntent.setData(Uri.parse(httpsUrl));
        return browserIntent;
    }

    /**
     * Resolves the home intent for type 1 or the browser intent for type 2 with
     * MATCH_DEFAULT_ONLY. When several activities match and none is preferred, the result is the
     * platform resolver activity, whose package name is "android". Any Throwable gives null.
     */
    private static ResolveInfo resolveDefaultInfo(Context context, int type) {
        ResolveInfo resolve = null;
        try {

            Intent intent = null;

            switch (type) {
                case 1:
                    intent = createHomeIntent();
                    break;
                case 2:
                    intent = createBrowserIntent(context);
                    break;
            }

            PackageManager pm = context.getPackageManager();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pm.resolveActivity(intent, PackageManager.MATCH_ALL);
            }

            resolve = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Throwable t) {
        }
        return resolve;
    }

    /**
     * Returns the resolved default package, or an empty string (never null) when nothing resolves;
     * an empty string never equals this app's package in the callers' comparisons.
     */
    private static String getDefaultPackageName(Context context, int type) {
        String pkg = "";
        ResolveInfo ri = resolveDefaultInfo(context, type);
        if (ri != null) {
            pkg = ri.activityInfo.packageName;
        }
        return pkg;
    }
}
