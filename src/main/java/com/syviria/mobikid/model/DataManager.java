package com.syviria.mobikid.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.syviria.framework.statistics.StatisticsManager;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.location.LocationTracker;
import com.syviria.mobikid.model.app.AppModel;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.PermissionFetchTask;
import com.syviria.mobikid.model.dialogs.LoginTask;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.model.pin.PinStore;
import com.syviria.mobikid.model.pin.UserSession;
import com.syviria.mobikid.model.request.RequestManager;
import com.syviria.mobikid.model.timechange.TimeChangeMonitor;
import com.syviria.mobikid.newapps.NewAppInstallManager;
import com.syviria.mobikid.notifications.NotificationHelper;
import com.syviria.mobikid.push_notifications.PushNotificationManager;
import com.syviria.mobikid.rules.WarningManager;
import com.syviria.mobikidbrowser.model.access.SiteAccessManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * The model of the guarding service: it creates and holds the local store, the app map, the
 * parent-request manager, the site manager, the PIN session, the notification helper and the
 * watchers of clock changes, new apps and warnings, and starts the permission fetches.
 */
public final class DataManager {
    /** The PIN and password counters. */
    public final UserSession session;
    public final AppModel appModel;

    private final LauncherContext launcher;
    private final RequestManager requests;
    private final SiteAccessManager browserModel;
    private final NotificationHelper notificationHelper;
    private final TimeChangeMonitor timeChangeMonitor;
    private NewAppInstallManager newAppInstallManager;
    private WarningManager warningManager;
    private boolean pushRegistered;
    private volatile UsageStore packageRepo;
    private volatile HashMap<String, AppEntry> appMap = new HashMap<String, AppEntry>();
    private volatile Set<String> launcherPackages;
    private StatisticsManager statsSink;
    private LocationTracker reporter;
    private NotificationCompat.Builder notificationBuilder;
    private volatile boolean busy;

    public DataManager(LauncherContext launcher, boolean browserEnabled) {
        this.launcher = launcher;
        session = new PinStore(launcher.getContext());
        appModel = new AppModel(launcher.getContext());
        requests = new RequestManager(launcher);
        browserModel = new SiteAccessManager(launcher, browserEnabled);
        browserModel.setUrlStore(requests);
        notificationHelper = new NotificationHelper(launcher);
        timeChangeMonitor = new TimeChangeMonitor(launcher);
    }

    /**
     * Opens the local store (the one the setup screens fill) and starts what needs it: the new-app
     * and warning watchers and, once a kid is chosen, the push registration.
     *
     * @param reopen true closes and reopens a store that is already open
     */
    public final void init(Activity activity, boolean reopen) {
        if (packageRepo == null || reopen) {
            if (packageRepo != null) {
                packageRepo.close();
            }
            packageRepo = new UsageStore(launcher.getContext(), "default");
        }
        reloadApps(launcher.getContext());
        if (newAppInstallManager == null) {
            newAppInstallManager = new NewAppInstallManager(launcher);
        }
        if (warningManager == null) {
            warningManager = new WarningManager(launcher);
        }
        Account account = getConfig();
        if (!pushRegistered && account.getKidId() != null) {
            pushRegistered = true;
            PushNotificationManager.register(launcher.getContext(), account.getKidId(), account.getParentId(), launcher.getQueue(), requests);
        }
    }

    public final void release() {
        try {timeChangeMonitor.unregister();} catch (Throwable t) {}
        try {if (newAppInstallManager != null) newAppInstallManager.release();} catch (Throwable t) {}
        try {if (warningManager != null) warningManager.stop();} catch (Throwable t) {}
        try {requests.release();} catch (Throwable t) {}
        try {browserModel.destroy();} catch (Throwable t) {}
        try {if (reporter != null) reporter.release();} catch (Throwable t) {}
        try {if (statsSink != null) statsSink.release();} catch (Throwable t) {}
        try {if (packageRepo != null) packageRepo.close();} catch (Throwable t) {}
        try {((PinStore) session).release();} catch (Throwable t) {}
        packageRepo = null;
    }

    public final UsageStore getPackageRepo() {
        return packageRepo;
    }

    public final RequestManager getRequests() {
        return requests;
    }

    public final SiteAccessManager getBrowserModel() {
        return browserModel;
    }

    public final NotificationHelper getNotificationHelper() {
        return notificationHelper;
    }

    /**
     * @return the saved account, which holds the kid id
     */
    public final Account getConfig() {
        return AccountStorage.load(launcher.getContext());
    }

    public final HashMap<String, AppEntry> getAppMap() {
        return appMap;
    }

    /**
     * The first app map starts the fetch of app and site permissions, so they are applied to
     * the apps and sites now known.
     */
    public final void setAppMap(HashMap<String, AppEntry> map) {
        boolean first = appMap.isEmpty();
        appMap = map != null ? map : new HashMap<String, AppEntry>();
        if (first && !appMap.isEmpty()) {
            postPackageName(null);
            browserModel.startSiteLoader(launcher, null);
        }
    }

    /**
     * @return the app of the package, or null
     */
    public final AppEntry findApp(String packageName) {
        return packageName != null ? appMap.get(packageName) : null;
    }

    /**
     * Reads again which installed packages are home launchers.
     */
    public final void reloadApps(Context context) {
        Set<String> packages = new HashSet<String>();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        launcherPackages = packages;
    }

    /**
     * @return the home launchers other than this app
     */
    public final Set<String> getLauncherPackages() {
        if (launcherPackages == null) {
            reloadApps(launcher.getContext());
        }
        return launcherPackages;
    }

    /**
     * Fetches the app permissions in the background: of one package from the start, or of all apps
     * (null) since the last fetch.
     */
    public final void postPackageName(String packageName) {
        String kidId = getConfig().getKidId();
        if (kidId != null && packageRepo != null) {
            long timestamp = packageName == null ? com.syviria.mobikid.utils.AppHelpers.f(launcher.getContext(), "tis_applications") : 0L;
            new Thread(new PermissionFetchTask(launcher, timestamp, kidId, packageName, this, launcher.getQueue(), packageRepo)).start();
        }
    }

    /**
     * Polls the package's open request and fetches its permissions again.
     */
    public final void refresh(LauncherContext host, String packageName) {
        requests.scheduleRequest(packageName);
        postPackageName(packageName);
    }

    /**
     * Logs in with the given credentials; the result goes to the callback.
     */
    public final void login(String login, String password, ResultCallback callback, Context context) {
        LoginTask task = new LoginTask(context, launcher.getQueue(), launcher.getNetwork(), callback);
        task.setMessageId(0, R.string.login_progress_login);
        task.setUsername(login);
        task.setPassword(password);
        task.execute(new Object[0]);
    }

    public final void setStatsSink(StatisticsManager statsSink) {
        this.statsSink = statsSink;
    }

    public final StatisticsManager getStatsSink() {
        return statsSink;
    }

    public final void setReporter(LocationTracker reporter) {
        this.reporter = reporter;
    }

    public final void setNotificationBuilder(NotificationCompat.Builder builder) {
        this.notificationBuilder = builder;
    }

    /**
     * Shows the service's notification (id 1) again without sound or vibration.
     */
    public final void silenceNotification() {
        if (notificationBuilder != null) {
            notificationBuilder.setSound(null).setVibrate(null);
            NotificationManagerCompat.from(launcher.getContext()).notify(1, notificationBuilder.build());
        }
    }

    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    public final void markBusy() {
        this.busy = true;
    }

    /**
     * @return true when more than one task runs the Settings app
     */
    public final boolean isSettingsRunningMultiple(ActivityManager manager) {
        int count = 0;
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(32);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity != null && "com.android.settings".equals(task.baseActivity.getPackageName())) {
                    count++;
                }
            }
        }
        return count > 1;
    }

    /**
     * @return the offset of the local time zone from UTC now, in ms
     */
    public static long getTimezoneOffsetMillis() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }
}
