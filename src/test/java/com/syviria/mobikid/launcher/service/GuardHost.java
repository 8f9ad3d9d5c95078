package com.syviria.mobikid.launcher.service;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.accessibilityservice.IAccessibilityServiceClient;
import android.accessibilityservice.IAccessibilityServiceConnection;
import android.app.AlarmManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.accesibility.BlockDetectingService;
import com.syviria.mobikid.launcher.service.mobikidthread2.AccessibilityWatchThread;
import com.syviria.mobikid.model.controlls.Blockade;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.TimeZone;

/**
 * The host's side of the guarding service's jobs: apps on the device, kid mode started from HOME, the app in front as
 * the system's usage events report it, the accessibility service connected and its events, alarms going off, the
 * windows the service adds, and the time server's answer.
 */
public final class GuardHost {

    private GuardHost() {
    }

    /** Installs an app with one launcher activity, PKG.Main, labelled LABEL, asking for the given permissions. */
    public static void install(String pkg, String label, String... permissions) {
        install(pkg, label, 0, permissions);
    }

    /** The same, with the given ApplicationInfo flags (e.g. FLAG_SYSTEM). */
    public static void install(String pkg, String label, int flags, String... permissions) {
        ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    private static LauncherActivity launcher;

    /** Starts the launcher as HOME (kid mode must be on) and waits for the service it binds to hold the app list. */
    public static MobikidService startKidMode() {
        launcher = (LauncherActivity) Host.start(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(Host.app(), LauncherActivity.class));
        final MobikidService service = Host.bindable(MobikidService.class);
        Host.settleUntil(() -> service.getDataManager() != null && service.getDataManager().getAppMap().size() > 1, 20000);
        return service;
    }

    /** The launcher that the last startKidMode started. */
    public static LauncherActivity launcher() {
        return launcher;
    }

    /**
     * The system's usage events: PKG.Main of PKG has come to the front now. They are reported again (as the system
     * would for an app that stays in front) until the guarding service's watch has taken PKG as the app in front, or
     * 10 s have passed.
     */
    public static void toFront(String pkg) {
        UsageStatsManager usage = Host.app().getSystemService(UsageStatsManager.class);
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(pkg + ".Main")
                    .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
            long again = System.currentTimeMillis() + 700;
            while (System.currentTimeMillis() < again) {
                if (pkg.equals(watchedInFront())) {
                    return;
                }
                Host.settle(100);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The package that the bound guarding service's watch takes as the app in front, or null. */
    public static String watchedInFront() {
        AccessibilityWatchThread watch = watch(Host.bindable(MobikidService.class));
        return watch != null ? watch.getActiveController().getCurrentPackage() : null;
    }

    /** The service's watch thread (its threadController), or null. */
    public static AccessibilityWatchThread watch(MobikidService service) {
        try {
            Field field = MobikidService.class.getDeclaredField("threadController");
            field.setAccessible(true);
            Object watch = field.get(service);
            return watch instanceof AccessibilityWatchThread ? (AccessibilityWatchThread) watch : null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The views the app has added to the window manager, outside any activity. */
    public static Iterable<View> windows() {
        WindowManager wm = (WindowManager) Host.app().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The block screen that covers the app in front, or null. */
    public static Blockade blockade() {
        for (View view : windows()) {
            Blockade blockade = find(view);
            if (blockade != null && view.isAttachedToWindow() && blockade.getVisibility() == View.VISIBLE) {
                return blockade;
            }
        }
        return null;
    }

    /** Waits (up to 10 s) until the block screen shows the given message; returns that block screen, or null. */
    public static Blockade blockadeSaying(final String message) {
        Host.settleUntil(() -> blockade() != null && message.equals(messageOf(blockade())), 10000);
        Blockade blockade = blockade();
        return blockade != null && message.equals(messageOf(blockade)) ? blockade : null;
    }

    public static String messageOf(Blockade blockade) {
        return blockade.getInfoAboutBlock().getMessage().getText().toString();
    }

    private static Blockade find(View view) {
        if (view instanceof Blockade) {
            return (Blockade) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Blockade found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static IAccessibilityServiceClient accessibility;

    /**
     * What Android does once the user turns the app's accessibility service on: binds BlockDetectingService and hands
     * it its connection to the system. Returns the service.
     */
    public static BlockDetectingService accessibilityOn() throws Exception {
        Intent intent = new Intent(AccessibilityService.SERVICE_INTERFACE).setClass(Host.app(), BlockDetectingService.class);
        BlockDetectingService service = Robolectric.buildService(BlockDetectingService.class, intent).create().get();
        accessibility = IAccessibilityServiceClient.Stub.asInterface(service.onBind(intent));
        final AccessibilityServiceInfo[] info = {new AccessibilityServiceInfo()};
        final Binder binder = new Binder();
        IAccessibilityServiceConnection connection = (IAccessibilityServiceConnection) Proxy.newProxyInstance(
                IAccessibilityServiceConnection.class.getClassLoader(), new Class<?>[] {IAccessibilityServiceConnection.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return binder;
                        case "getServiceInfo": return info[0];
                        case "setServiceInfo": info[0] = (AccessibilityServiceInfo) args[0]; return null;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: break;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return Boolean.FALSE;
                    }
                    return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : type == float.class ? (Object) 0f : null;
                });
        accessibility.init(connection, 1, new Binder());
        Host.settle(2500);
        return service;
    }

    /** An accessibility event, as the system delivers it to the service that accessibilityOn connected. */
    public static void accessibilityEvent(int type, String pkg, String cls) throws Exception {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(pkg);
        event.setClassName(cls);
        accessibility.onAccessibilityEvent(event, true);
        Host.settle(100);
    }

    /** The alarms whose time has come go off, as the system would fire them. */
    public static void alarmsGoOff() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime()) {
                alarms.fireAlarm(alarm);
            }
        }
        Host.settle(100);
    }

    /**
     * The answer of the time server that ServerTime asks (an outside NTP server the sandbox cannot reach): the
     * server clock synced and reading MS_OF_DAY today, from now on running with SystemClock.
     */
    public static void timeServerSays(long msOfDay) {
        long wall = System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis());
        setServerTime("syncedTime", wall - wall % 86400000L + msOfDay);
        setServerTime("elapsedBase", SystemClock.elapsedRealtime());
        setServerTime("synced", true);
    }

    /** Back to no answer from the time server. */
    public static void timeServerGone() {
        setServerTime("synced", false);
    }

    /** Sets a field of ServerTime, the app's clock synced with the time server. */
    public static void setServerTime(String name, Object value) {
        try {
            Field field = ServerTime.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
