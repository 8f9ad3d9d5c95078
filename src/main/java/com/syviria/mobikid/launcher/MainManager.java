/*
 * Runs a launcher activity's screens on top of a fragment-stack base class and links them to a
 * bound background service. Most getters go through that service for the data manager, network and
 * request queue, so they return null until it is bound. Start-up goes through onCreate and onInit,
 * which bind the service and start an init task. onInitEnd then either runs an app sync first or
 * ends init directly, and showLauncher puts the launcher fragment at the bottom of the stack.
 * Events from the default EventBus and from the service's own bus arrive through the onEvent
 * methods. They show logout screens and dialogs and update the app list, and closeApplication
 * tears everything down and wipes stored data.
 */
package com.syviria.mobikid.launcher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import appsync.core.store.prefs.state.Analytics;
import thirdparty.sdk.core.data.cache.CacheStore;

import com.syviria.framework.cache.AppPreferences;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.fragments.dialogs.DialogMasterLockInfo;
import com.syviria.framework.fragments.dialogs.DialogNotifBar;
import com.syviria.framework.fragments.login.PhoneEntryFragment;
import com.syviria.framework.fragments.navigation.ActivityNavigator;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.TaggedValue;
import com.syviria.mobikid.androidlauncher.AndroidLauncherFragment;
import com.syviria.mobikid.configs.LoginFragment;
import com.syviria.mobikid.configs.PasswordFragment;
import com.syviria.mobikid.configs.PinFragment;
import com.syviria.mobikid.configs.RegulationsFragment;
import com.syviria.mobikid.configs.ShutdownTask;
import com.syviria.mobikid.configs.allowedapps.FilterTask;
import com.syviria.mobikid.configs.allowedapps.ResetConfigFragment;
import com.syviria.mobikid.configs.avatars.ImagePickerFragment;
import com.syviria.mobikid.configs.register.PaymentMethodFragment;
import com.syviria.mobikid.configs.register.RegisterFragment;
import com.syviria.mobikid.configs.register.signup.PromoCodeFragment;
import com.syviria.mobikid.configs.register.signup.RegisterSmsFragment;
import com.syviria.mobikid.configs.register.signup.SubscriptionFragment;
import com.syviria.mobikid.launchdata.AppModelHolder;
import com.syviria.mobikid.launchdata.DualFlag;
import com.syviria.mobikid.launchdata.IdleMarker;
import com.syviria.mobikid.launchdata.LauncherRegistry;
import com.syviria.mobikid.launchdata.PendingMarker;
import com.syviria.mobikid.launchdata.ResetMarker;
import com.syviria.mobikid.launchdata.RunningTask;
import com.syviria.mobikid.launchdata.SpareMarker;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.StartAppTask;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.DialerAction;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.DialerEvent;
import com.syviria.mobikid.info.InfoFragment;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.AppListManager;
import com.syviria.mobikid.model.applist.UninstallFragment;
import com.syviria.mobikid.model.appstate.AppStateLevel;
import com.syviria.mobikid.model.appstate.SmsSender;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.model.pin.UserSession;
import com.syviria.mobikid.model.server.ConnectivityObserver;
import com.syviria.mobikid.model.server.PinSetting;
import com.syviria.mobikid.model.server.ServerConstants;
import com.syviria.mobikid.model.server.UpdateChecker;
import com.syviria.mobikid.model.server.UpdateManager;
import com.syviria.mobikid.model.server.UpdateTimer;
import com.syviria.mobikid.model.watchdog.WatchDogClient;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;
import com.syviria.mobikid.push_notifications.PushNotificationManager;
import com.syviria.mobikid.settings.ButtonFragment;
import com.syviria.mobikid.settings.SettingsFragment;
import com.syviria.mobikid.settings.SettingsListFragment;
import com.syviria.mobikid.settings.deactivation.DeactivationFragment;
import com.syviria.mobikid.update.UpdateFragment;
import com.syviria.mobikidbrowser.model.access.SiteAccessManager;
import com.syviria.mobikid.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds on FragmentMainManager, whose vrcStack, vrcStackSynchronization, vrcActivity, addFragment
 * and blocked stack size are used throughout.
 */
public class MainManager extends FragmentMainManager {
    private static final String tag = "MainManager";

    public static final String ACTION_CLOSE_ACTIVITY = "com.syviria.mobikidCLOSE_ACTIVITY";

    public static final int PIN_MAX_NUMBERS = 8;

    /**
     * Copied once when the class is initialised, so later changes to FrameworkConfig.DEBUG are not
     * seen.
     */
    static final boolean showDebug = com.syviria.framework.utils.FrameworkConfig.DEBUG;

    /**
     * Created in onInit with this manager and the activity; onDispose unregisters it from the
     * default bus.
     */
    protected GuestModeStore vrcConnManager;
    /**
     * Set by onEvent(DualFlag) to hold back the master lock dialog while DeactivationFragment is
     * on top; onBackPressed clears it and posts a new DualFlag once that fragment is gone.
     */
    protected boolean vrcShowMasterLockInfoDialog = false;
    /**
     * Created in onInit; onResume registers its receivers and onPause unregisters them, and
     * onDispose drops the reference.
     */
    protected SmsSender vrcSmsManager;

    /**
     * Set by startInitAsyncTask below API 21; onInitAsyncTaskEndOnInit clears it and onDispose
     * cancels it if still held.
     */
    protected LegacyInitTask vrcInitTask;

    /**
     * Set by startInitAsyncTask on API 21 and above, in place of vrcInitTask, with the same
     * clearing and cancelling.
     */
    protected InitTask vrcInitTaskForLillipop;

    /**
     * Null until onInitAsyncTaskEndApplicationList stores the loaded list, so most readers check
     * for null first.
     */
    protected AppListManager vrcApplicationsList;

    /**
     * The UninstallFragment last pushed by showApplicationManager, reused when that type is
     * already on top.
     */
    protected ActionCallback vrcAppManager;
    /**
     * Null until showLauncher creates it and again after onDispose; it is cast to
     * AndroidLauncherFragment and LaunchCallbacks elsewhere, so it must be both.
     */
    protected ActionCallback vrcLauncher;
    /**
     * Built in onServiceBound once the service and its network are available.
     */
    protected UpdateManager vrcManegerFromCMS;
    /**
     * Set by onServiceBound and cleared by onServiceUnbound; startService binds only while this is
     * null.
     */
    protected MobikidService vrcMobikidService;
    /**
     * Created in onCreate; startWatchdogService and stopWatchdogService bind and unbind through
     * it.
     */
    protected WatchDogClient vrcWatchdogServiceBinder;

    /**
     * Sets no fields; they are filled later by onCreate, onInit and the service binding.
     */
    public MainManager(ActivityNavigator activity) {
        super(activity);
    }

    /**
     * Passed to the notification bar dialog shown in onEvent(ResetMarker).
     */
    private DialogCallback l_notifBlockClickCallback = new ConfirmListener(this);

    /**
     * Decides how init ends: pending and not running starts FilterTask, whose ListRefreshCallback
     * ends init later; pending and running, or not pending, ends init now. The base onInitEnd is
     * called directly because this class's own onInitEnd would come back here.
     */
    private void checkRequireSyncApp() {
        boolean reqSync = Analytics.isPending(vrcActivity);
        boolean sync = Analytics.isRunning(vrcActivity);
        if (reqSync && !sync) {
            ListRefreshCallback pCallback = new ListRefreshCallback(this);
            new FilterTask(vrcActivity, pCallback).executeOnExecutor(BackgroundTask.threadPoolExecutor, new Void[0]);
        } else {
            super.onInitEnd(vrcActivity);
        }
    }

    /**
     * Runs on the UI thread once the sync started by checkRequireSyncApp has reloaded the app list:
     * the launcher, if shown, refreshes its list, and the held-back init ends, closing the splash.
     */
    static void updateAppList(MainManager manager, FragmentActivity activity) {
        manager.sendParamToFragmentLauncher(new TaggedValue(16));
        // Reaches the base onInitEnd through endInit, so the sync check is not repeated.
        manager.endInit(activity);
    }

    /**
     * Gives the static updateAppList access to the base onInitEnd, which a static method cannot
     * reach through super.
     */
    private void endInit(FragmentActivity activity) {
        super.onInitEnd(activity);
    }

    /**
     * Returns a new ServiceConnectionLogger on every call; a bind and its unbind must share one
     * instance, as startService and unbindService do with LauncherActivity's connection.
     */
    private ServiceConnection getServiceConnection() {
        return new ServiceConnectionLogger(this);
    }

    /**
     * Creates the server constants for this activity and fills them from stored preferences;
     * onInit runs this before binding the service.
     */
    private void loadDefaultServerConstValues(FragmentActivity activity) {
        ServerConstants serverConstants = ServerConstants.create(activity);
        serverConstants.loadFromPreferences();
    }

    /**
     * Pushes a PinFragment with no data; used when a PIN is set and fewer than three PIN failures
     * are recorded.
     */
    private void showLogoutWithPIN() {
        addFragment(new PinFragment(), null);
    }

    /**
     * Adds system shortcuts to the map when the app list is loaded, then posts a ConfigUpdateTask
     * for the launcher to the UI thread. A shortcut failure is swallowed on its own, so the
     * launcher refresh still runs. greenrobot's onEvent runs on the posting thread, so this may be
     * off the UI thread.
     */
    private void updateApplicationList(final android.content.pm.PackageManager pkmgr, final HashMap<String, AppEntry> appMap, final Context launcher) {
        try {
            try {
                if (getApplicationsList() != null)
                    getApplicationsList().addSystemShortcuts(appMap, launcher);
            } catch (Throwable e) {
            }
            // Reads the launcher under the stack lock, the same lock isTopElementInstanceOf takes;
            // the fragment passed on may be null before showLauncher has run.
            synchronized (vrcStackSynchronization) {
                ActionCallback frag = (ActionCallback) getFragmentLauncher();
                ConfigUpdateTask task = new ConfigUpdateTask(this, frag);
                vrcActivity.runOnUiThread(task);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Compares only the simple class name of the top screen, without the stack lock. A subclass
     * does not match, but two classes with the same simple name do; both imported SettingsFragment
     * classes would match "SettingsFragment". Null name, null stack or empty stack give false.
     */
    public boolean checkIfCurrentFragmentEquals(final String className) {
        return
                className != null && vrcStack != null && !vrcStack.isEmpty()
                        ? vrcStack.peek().getClass().getSimpleName().equals(className)
                        : false;

    }

    /**
     * Tears down the launcher, services, receivers and bus listeners, then wipes stored data.
     * Steps wrapped in their own try keep going after a failure in an earlier one. The browser
     * step calls getDataManager, which needs the service bound.
     */
    @Override
    public void closeApplication(final boolean isUninstalling) {

        try {
            if (vrcLauncher != null)
                ((AndroidLauncherFragment) vrcLauncher).release();
        } catch (Throwable t) {
        }

        stopWatchdogService();

        // Posts the UNREGISTER values of DialerEvent and DialerAction on the default bus for
        // whichever subscribers handle them.
        de.greenrobot.event.EventBus.getDefault().post(
                DialerEvent.UNREGISTER);
        de.greenrobot.event.EventBus.getDefault().post(
                DialerAction.UNREGISTER);

        final SiteAccessManager manager = getDataManager().getBrowserModel();
        if (manager != null) {
            manager.destroy();
        }

        PushNotificationManager.unregister(vrcActivity);

        try {
            if (vrcActivity != null) {
                {
                    // Empties the "timestamps" file and, below, the "lm" file entirely; commit
                    // writes synchronously, so both are empty before the following steps run.
                    final SharedPreferences settings = vrcActivity.getSharedPreferences(
                            "timestamps", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor edidor = settings.edit();
                    edidor.clear();
                    edidor.commit();
                }
                {
                    final SharedPreferences settings = vrcActivity.getSharedPreferences(
                            "lm", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor edidor = settings.edit();
                    edidor.clear();
                    edidor.commit();
                }
            }
        } catch (Exception e) {
        }
        // Needs vrcActivity to be a LauncherActivity; a failed cast or unregister is swallowed.
        try {
            ((LauncherActivity) vrcActivity).unregisterShutDownReceiver();
        } catch (Throwable t) {

        }

        try {
            // Runs ShutdownTask on the shared pool with the uninstall flag, so the rest of this
            // method does not wait for it.
            final ShutdownTask task = new ShutdownTask((LauncherActivity) vrcActivity,
                    isUninstalling);
            task.executeOnExecutor(BackgroundTask.threadPoolExecutor, new Void[0]);
        } catch (Throwable t) {
        }

        // These four values are read before the clear and written back after it, so they survive
        // the wipe while everything else goes. If AppLanguage held "cs", the file afterwards holds
        // only the three flags, AppLanguage "cs" and ConfigStep 0.
        try {
            boolean tutorialSeen = vrcSharedPreferencesMainConfig.getBoolean(
                    "TutorialSeen", false);
            boolean regulationsAccepted = vrcSharedPreferencesMainConfig.getBoolean(
                    "RegulationsAccepted", false);
            boolean otherSeen = vrcSharedPreferencesMainConfig.getBoolean(
                    "OtherSeen", false);
            String lang = vrcSharedPreferencesMainConfig.getString("AppLanguage", "");
            final SharedPreferences.Editor edidor = vrcSharedPreferencesMainConfig.edit();

            // vycisteni dat aplikace
            edidor.clear();
            // The first commit applies the clear; the same editor then carries the restored values
            // to the second commit, after the other stores are cleared.
            edidor.commit();
            AppPreferences.clear(MainManager.this.vrcActivity);
            CacheStore.clear(MainManager.this.vrcActivity);
            Analytics.clear(MainManager.this.vrcActivity);
            com.syviria.mobikid.utils.AppHelpers.g(MainManager.this.vrcActivity);
            edidor.putBoolean("TutorialSeen", tutorialSeen);
            edidor.putBoolean("RegulationsAccepted", regulationsAccepted);
            edidor.putBoolean("OtherSeen", otherSeen);
            edidor.putString("AppLanguage", lang);
            // Resets the configuration step to 0 whatever it was before.
            edidor.putInt("ConfigStep", 0);
            edidor.commit();
        } catch (Throwable t) {
        }

    }

    /**
     * No launcher exists yet, so the blocked size is set to 0 before every screen is removed,
     * whereas showLauncher uses 1 when the launcher is kept. The service is bound before the
     * launcher is created, and the new launcher is blocked at the top once added.
     */
    protected void createAndShowNewLauncherAndStartService() {
        setBlockedStackSize(0);
        removeAllScreensFromBackStack();
        startService();
        vrcLauncher = createFragmentLauncher();
        addFragment(vrcLauncher, null, false);

        blockTopFragment();
    }

    /**
     * Factory hook for the launcher. showLauncher casts the result to AndroidLauncherFragment
     * outside any try, so an override returning another type throws ClassCastException there.
     */
    protected ActionCallback createFragmentLauncher() {
        return new AndroidLauncherFragment();
    }

    /**
     * Null while the service is unbound, since the map lives in the service's data manager.
     */
    @Override
    public HashMap<String, AppEntry> getApplications() {
        DataManager manager = getDataManager();
        if (manager != null) {
            return manager.getAppMap();
        }
        return null;
    }

    public AppListManager getApplicationsList() {
        return vrcApplicationsList;
    }

    /**
     * Null until onServiceBound has run. onEvent(IdleMarker) and the self-entry branch of
     * launchApplication use the result directly, so they require a bound service.
     */
    public DataManager getDataManager() {
        DataManager dataManager = null;
        if (vrcMobikidService != null) {
            dataManager = vrcMobikidService.getDataManager();
        }
        return dataManager;
    }

    @Override
    public UsageStore getDatabase() {
        // Calls getDataManager twice; both calls read the same service field.
        return getDataManager() == null ? null : getDataManager().getPackageRepo();
    }

    public LaunchCallbacks getFragmentLauncher() {
        return (LaunchCallbacks) vrcLauncher;
    }

    @Override
    public PhoneEntryFragment getLoginScreen(
            ActionResult data) {
        return new LoginFragment();
    }

    public UpdateManager getManagerFromCMS() {
        return vrcManegerFromCMS;
    }

    /**
     * Null when the service is unbound or its getNetwork throws.
     */
    @Override
    public NetworkConnectivity getNetwork() {
        try {
            if (vrcMobikidService != null)
                return vrcMobikidService.getNetwork();
        } catch (Throwable t) {
        }
        return null;
    }

    @Override
    public RequestQueue getQueue() {
        // Null while the service is unbound.
        return vrcMobikidService != null ? vrcMobikidService.getQueue() : null;
    }

    @Override
    protected RegulationsFragment getRegulations(
            ActionResult data) {
        return new RegulationsFragment();
    }

    public MobikidService getSevice() {
        return vrcMobikidService;
    }

    @Override
    protected ActionCallback getWhatsNewFragment(
            ActionResult data) {
        return null;
    }

    /**
     * Hides the keyboard for the view's window. The window's soft input mode ends as
     * SOFT_INPUT_STATE_ALWAYS_HIDDEN, the last of the two setSoftInputMode calls.
     */
    @Override
    public void hideKeyboard(final View view) {
        final InputMethodManager imm = (InputMethodManager) vrcActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
        vrcActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        vrcActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Zjisti, zda je aktualni fragment instanci dane tridy
     *
     * @return true, pokud vrci je pozadovane tridy
     */
    synchronized public boolean isTopElementInstanceOf(Class<?> classType) {
        // Holds both this manager's monitor and the stack lock, so it waits for
        // updateApplicationList's locked block. isInstance lets subclasses match, unlike
        // checkIfCurrentFragmentEquals.
        synchronized (vrcStackSynchronization) {
            if (vrcStack.isEmpty()) {
                return false;
            } else {
                return classType.isInstance(vrcStack.peek());
            }
        }
    }

    /**
     * A null entry shows a toast and returns false; every other path returns true, even when
     * launchIntent fails silently. Loaded entries whose stats are type 2 open settings and others
     * are launched. An unloaded entry for this app's own package gives a logout screen: with a PIN
     * set and 2 failures it shows PinFragment, and with 3 failures or no PIN it shows the plain
     * logout screen.
     */
    public boolean launchApplication(AppEntry app) {
        if (app == null) {
            DialogLauncher.showMessage(vrcActivity, R.string.launch_app_not_found,
                    Toast.LENGTH_LONG);
            return false;
        }
        if (showDebug) {
            Intent intent = app.getLaunchIntent();
            if (intent != null) {
                int flags = intent.getFlags();
            }
        }
        if (app.isLoaded()) {
            if (app.getStats() != null) {
                // Stats must be a TaggedValue; any other ActionResult type throws
                // ClassCastException here, which is not caught.
                final TaggedValue params = (TaggedValue) app.getStats();
                switch (params.getType()) {
                    case 2:
                        showSettings(params);
                        return true;
                    default:
                        break;
                }
            }
            // Not reached for type 2, which returns after opening settings.
            launchIntent(app);

        } else {
            if (app.getPackageName().equalsIgnoreCase(vrcActivity.getPackageName())) {
                UserSession session = getDataManager().session;
                if (session.isPinSet() && session.getPinFailCount() < 3) {
                    showLogoutWithPIN();
                } else {
                    showLogoutScreen(new TaggedValue(5));
                }
            } else {
                launchIntent(app);
            }
        }
        return true;
    }

    /**
     * A loaded entry supplies its own intent and sets fcall; an unloaded one takes the package
     * manager's launch intent for its package. Only loaded entries are started, through
     * StartAppTask. For an unloaded entry with an intent, nothing is started; the package is
     * written into RunningTask.BLANK_TASK and posted as a RunningTask event. A null intent does
     * nothing.
     */
    @SuppressWarnings("deprecation")
    protected void launchIntent(AppEntry app) {
        try {
            boolean fcall = false;
            Intent intent = null;
            if (!app.isLoaded()) {
                if (app.getPackageName().equals("com.android.camera")) {
                    intent = vrcActivity.getPackageManager()
                            .getLaunchIntentForPackage(
                                    app.getPackageName());
                } else {
                    intent = vrcActivity.getPackageManager()
                            .getLaunchIntentForPackage(
                                    app.getPackageName());
                }
            } else {
                intent = app.getLaunchIntent();
                fcall = true;
            }

            if (intent != null) {
                if (app.isLoaded()) {
                    // On API 19 and above, a loaded "SMS" entry (matched ignoring case) is
                    // launched through the default SMS app's launch intent instead of its own.
                    if (app.getPackageName().equalsIgnoreCase("SMS")
                            && Build.VERSION.SDK_INT >= 19) {
                        String packageZMessages = Telephony.Sms
                                .getDefaultSmsPackage(vrcActivity);
                        intent = vrcActivity.getPackageManager()
                                .getLaunchIntentForPackage(packageZMessages);
                    }

                    StartAppTask task = new StartAppTask(getDataManager(), intent, vrcActivity,
                            fcall);
                    // Dialer and SMS entries are started with setSkipWait(true).
                    if (!app.isLoaded() || app.getPackageName().equals("DIALER")
                            || app.getPackageName().equalsIgnoreCase("SMS")) {
                        task.setSkipWait(true);
                    }
                    PackageManager pkmgr = vrcActivity.getPackageManager();
                    if (showDebug) {
                        ComponentName resolveActivity = intent.resolveActivity(pkmgr);
                        if (showDebug && resolveActivity != null && Build.VERSION.SDK_INT >= 19) {
                            String packageZMessages = Telephony.Sms
                                    .getDefaultSmsPackage(vrcActivity);
                            if (showDebug && new StringBuilder(
                                    "launchIntent resolve activity : ").append(resolveActivity) != null && new StringBuilder(
                                    "default sms package : ").append(packageZMessages) != null) ;
                        }
                    }
                    // Runs on the shared background pool, so this method returns before the app
                    // starts.
                    task.executeOnExecutor(BackgroundTask.threadPoolExecutor, new Void[0]);
                } else {
                    // Writes the package, with an empty class name, into the base and top activity
                    // of the shared BLANK_TASK object before posting it.
                    ActivityManager.RunningTaskInfo taskInfo = RunningTask.BLANK_TASK;
                    taskInfo.baseActivity = new ComponentName(app.getPackageName(),
                            "");
                    taskInfo.topActivity = new ComponentName(app.getPackageName(),
                            "");
                    de.greenrobot.event.EventBus.getDefault().post(new RunningTask(taskInfo, 0));
                }

            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void loadValuesFromSharedPreferences(final FragmentActivity activity) {
        // The base values load first, then the AppStateLevel singleton loads its state from the
        // same activity.
        super.loadValuesFromSharedPreferences(activity);
        AppStateLevel.INSTANCE.loadState(activity);
    }

    /**
     * false only clears the static flag. true starts one AppLauncherLoop thread over the app list
     * with a single Random, and only when the flag was off. Later true calls start no second
     * thread while the flag stays set. Needs the app list loaded.
     */
    public void mashStats(boolean onoff) {
        if (!onoff) {
            FrameworkConfig.statsMashed = false;
        } else if (!FrameworkConfig.statsMashed) {
            FrameworkConfig.statsMashed = true;
            final Random random = new Random();
            final CopyOnWriteArrayList<AppEntry> apps = getApplicationsList().getApplications();
            new Thread(new AppLauncherLoop(this, apps, random)).start();
        }
    }

    /**
     * Stisknuti tlacitka zpet
     */
    @Override
    public boolean onBackPressed() {
        // The base class handles back first and its result is returned unchanged; the held-back
        // dialog check runs only afterwards.
        boolean endApp = super.onBackPressed();
        if (vrcShowMasterLockInfoDialog) {
            // Posts only once DeactivationFragment has left the top, and clears the flag so a
            // later back press does not post again.
            if (!isTopElementInstanceOf(DeactivationFragment.class)) {
                vrcShowMasterLockInfoDialog = false;
                de.greenrobot.event.EventBus.getDefault()
                        .post(new DualFlag(true));
            }
        }
        return endApp;
    }

    @Override
    public void onCreate(final FragmentActivity activity, final Intent intent,
                         final int requestCode, final int resultCode) {
        // The base setup runs first so vrcActivity is set before the service and watchdog use it.
        super.onCreate(activity, intent, requestCode, resultCode);

        startService();

        vrcWatchdogServiceBinder = new WatchDogClient(vrcActivity);
        // Bound immediately, so the watchdog runs for as long as the activity exists.
        startWatchdogService();

        // greenrobot EventBus rejects registering a subscriber twice, hence the check before
        // register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Cancels unfinished init tasks with interruption, resets the init flag and launcher so the
     * next showLauncher builds a new one, and releases the app list. The service binding and
     * watchdog are left to unbindService and stopWatchdogService.
     */
    @Override
    protected void onDispose() {
        try {
            if (vrcInitTask != null) {
                vrcInitTask.cancel(true);
                vrcInitTask = null;
            }
            if (vrcInitTaskForLillipop != null) {
                vrcInitTaskForLillipop.cancel(true);
                vrcInitTaskForLillipop = null;
            }
        } catch (Exception e) {
        }

        vrcInitializationEnded = false;
        vrcLauncher = null;

        try {
            if (vrcApplicationsList != null) {
                vrcApplicationsList.release();
                vrcApplicationsList = null;
            }
        } catch (Exception e) {
        }

        try {
            if (vrcSmsManager != null) {
                vrcSmsManager = null;
            }
        } catch (Exception e) {
        }

        try {
            // Unregisters this and the guest-mode store from the default bus, and this from the
            // service's bus.
            de.greenrobot.event.EventBus.getDefault().unregister(this);
            de.greenrobot.event.EventBus.getDefault().unregister(vrcConnManager);
        } catch (Throwable t) {
        }
        // Needs its own try so a failure on the default bus still lets this step run; it only
        // unregisters if registered, matching onServiceBound's check.
        try {
            if (vrcMobikidService != null && vrcMobikidService.getEventBus() != null
                    && vrcMobikidService.getEventBus().isRegistered(this)) {
                vrcMobikidService.getEventBus().unregister(this);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Shows the same PIN or logout choice as launchApplication does for this app's own entry. It
     * runs on the posting thread and needs the service bound.
     */
    public void onEvent(IdleMarker event) {
        UserSession session = getDataManager().session;

        if (session.isPinSet() && session.getPinFailCount() < 3) {
            showLogoutWithPIN();
        } else {
            showLogoutScreen(new TaggedValue(5));
        }
    }

    /**
     * The list is a CopyOnWriteArrayList, so removing here does not disturb a thread iterating it,
     * such as AppLauncherLoop. remove drops the first element equal to the model.
     */
    public void onEvent(final AppModelHolder event) {
        // odebrani aplikace se seznamu launcheru
        if (getApplicationsList() != null && getApplicationsList().getApplications() != null) {
            if (event.model != null) {
                if (getApplicationsList().getApplications().contains(event.model)) {
                    getApplicationsList().getApplications().remove(event.model);
                }
            }
        }
    }

    /**
     * Ignored when there is no activity; otherwise it shows the dialog and records in
     * AppPreferences that the notification bar dialog was shown.
     */
    public void onEvent(final ResetMarker event) {
        if (vrcActivity != null) {
            DialogNotifBar dialogNotifBar = new DialogNotifBar();
            DialogNotifBar.showDialog(dialogNotifBar, vrcActivity, l_notifBlockClickCallback);
            AppPreferences.setNotifBarShown(vrcActivity, true);
        }
    }

    /**
     * Hidden clears the pending flag. The second test reduces to "not locked and
     * DeactivationFragment on top", which defers the dialog to onBackPressed. Otherwise, when
     * locked or with another screen on top, the master lock info dialog shows at once. Example:
     * locked=false with Deactivation on top sets the flag; locked=true always shows the dialog.
     */
    public void onEvent(DualFlag event) {
        if (event.getHidden()) {
            vrcShowMasterLockInfoDialog = false;

        } else if (vrcActivity != null) {
            if ((event.getLocked() || isTopElementInstanceOf(DeactivationFragment.class))
                    && !event.getLocked()) {
                vrcShowMasterLockInfoDialog = true;
            } else {
                DialogMasterLockInfo.showInfo(new DialogMasterLockInfo(), vrcActivity, null);
            }
        }
    }

    /**
     * Refreshes the app list using the launcher's own context.
     */
    public void onEvent(LauncherRegistry params) {
        updateApplicationList(params.packageManager, params.appMap,
                params.launcher.getContext());
    }

    /**
     * onEventMainThread makes greenrobot deliver on the main thread, so the toast works whichever
     * thread posted the event.
     */
    public void onEventMainThread(SpareMarker event) {
        Toast.makeText(vrcActivity, R.string.toast_multi_window_disabled, Toast.LENGTH_LONG).show();
    }

    public void onEventMainThread(PendingMarker event) {
        Toast.makeText(vrcActivity, R.string.toast_pen_features_disabled, Toast.LENGTH_LONG).show();
    }

    /**
     * Creates the SMS sender and guest store, loads server constants, then binds the service and
     * starts the init task. bindService connects asynchronously, so the task may get a null
     * service on a first start. Returns true.
     */
    @Override
    public boolean onInit(final FragmentActivity activity, final boolean restore) {
        vrcSmsManager = new SmsSender(activity);
        vrcConnManager = new GuestModeStore(this, activity);

        loadDefaultServerConstValues(activity);

        startService();

        startInitAsyncTask();
        return true;
    }

    /**
     * Until this runs, getApplicationsList returns null.
     */
    public void onInitAsyncTaskEndApplicationList(AppListManager list) {
        this.vrcApplicationsList = list;
    }

    /**
     * Clears both task references so onDispose does not cancel a task that has already finished.
     */
    public void onInitAsyncTaskEndOnInit() {
        this.vrcInitTask = null;
        this.vrcInitTaskForLillipop = null;
    }

    /**
     * Sends the base init end through the sync check, so a pending app sync runs before init ends.
     */
    @Override
    public void onInitEnd(FragmentActivity activity) {
        checkRequireSyncApp();
    }

    @Override
    public void onLoginFinished() {
        showFirstScreen(vrcActivity, null);
    }

    @Override
    protected void onMenuDisplayChanged(ActionCallback fragment, boolean enabled) {
    }

    @Override
    public void onPause() {
        // Pairs with onResume; a failure to unregister is swallowed.
        if (vrcSmsManager != null) {
            try {
                vrcSmsManager.unregisterReceivers();
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public void onResume() {
        if (vrcSmsManager != null) {
            try {
                vrcSmsManager.registerReceivers();
            } catch (Throwable t) {
            }
        }

        // Binds again if the service connection was lost; otherwise it only refreshes the
        // service's notification.
        startService();
    }

    /**
     * The service is stored before getNetwork is called, so the ConnectivityObserver gets the
     * service's network rather than null. Registration on the service's bus is guarded so repeated
     * connections do not register twice.
     */
    protected void onServiceBound(final MobikidService service) {
        vrcMobikidService = service;
        vrcMobikidService.onClientConnected();

        UpdateChecker updateChecker = new UpdateChecker(vrcActivity);
        ConnectivityObserver connectivityObserver = new ConnectivityObserver(getNetwork());
        PinSetting.UPDATE_CHECK_INTERVAL.getValue();
        vrcManegerFromCMS = new UpdateManager(vrcActivity, updateChecker,
                connectivityObserver,
                new UpdateTimer((byte) 0));

        if (vrcMobikidService != null) {
            if (vrcMobikidService.getEventBus() != null) {
                if (!vrcMobikidService.getEventBus().isRegistered(this)) {
                    vrcMobikidService.getEventBus().register(this);
                }
            }
        }
    }

    /**
     * Only drops the reference; the next startService, for example from onResume, binds again.
     */
    protected void onServiceUnbound() {
        vrcMobikidService = null;
    }

    @Override
    protected void onShowMainScreen(final FragmentActivity activity,
                                    final ActionResult params) {
        showLauncher(params);
    }

    public void passIntentExtraToConfig(Bundle b, int requestCode, int resultCode) {
    }

    /**
     * Posle hlavni tride parametr pro zpracovani. Navratova hodnta - true, pokud byl parametr
     * zpracovan, jinak false.
     */
    public boolean sendParamToFragmentLauncher(ActionResult data) {
        // Returns the launcher's own answer; false when there is no launcher or it throws.
        if (vrcLauncher != null) {
            try {
                return vrcLauncher.onActionResult(data);
            } catch (Throwable t) {
            }
        }
        return false;
    }

    /**
     * Najde vsechny fragmenty daneho typu ve fragmentovem zasobniku a posle jim data pro zpracovani.
     * Navratova hodnota je vzdy false.
     */
    @SuppressWarnings("rawtypes")
    public boolean sendParameterToFragment(Class clazz, ActionResult params) {
        // Matches the exact class, so subclasses are skipped; it iterates the stack without the
        // stack lock.
        for (final ActionCallback screen : vrcStack) {
            if (screen.getClass().equals(clazz)) {
                screen.onActionResult(params);
            }
        }
        return false;
    }

    @Override
    public void setApplications(HashMap<String, AppEntry> val) {
        // The map is silently dropped while the service is unbound.
        DataManager manager = getDataManager();
        if (manager != null) {
            manager.setAppMap(val);
        }

    }

    public void showApplicationManager(ActionResult data) {
        // With no data, builds a type 22 value from the user app package list; vrcActivity must be
        // a MainManagerProvider for that cast.
        if (data == null) {
            data = new TaggedValue(22,
                    UninstallFragment
                            .getUserAppPackages((MainManagerProvider)
                                    vrcActivity));

        }
        // When an UninstallFragment is on top, the data goes to vrcAppManager instead of pushing a
        // duplicate; this relies on that fragment being the one stored here.
        if (!isTopElementInstanceOf(UninstallFragment.class)) {
            vrcAppManager = new UninstallFragment();

            addFragment(vrcAppManager, data);
        } else {
            vrcAppManager.onActionResult(data);
        }

    }

    @Override
    public void showAuthentication(final ActionResult data) {
        ActionCallback auth = new RegisterFragment();
        addFragment(auth, data);
    }

    public void showConfigurationPhoto(ActionResult data) {
        ActionCallback config = new ImagePickerFragment();
        addFragment(config, data);
    }

    public void showDeactivation() {
        DeactivationFragment mobikidPinFragment = new DeactivationFragment();

        addFragment(mobikidPinFragment, null);
    }

    public void showDeactivationInfo(final ActionResult data) {
        InfoFragment infoFragment = new InfoFragment();
        addFragment(infoFragment, data);
    }

    /**
     * An existing launcher is kept: the blocked size is set to 1, the screens above it are
     * removed, and it receives the data and refreshes. Otherwise a new one is built. Always
     * returns false.
     */
    protected boolean showLauncher(final ActionResult data) {
        if (showDebug) {
            new StringBuilder("show fragment Launcher! stackSize= ").append(getCurrentStackSize()).append(" vrcLauncher = null ?  ").append(String.valueOf(vrcLauncher == null));
        }
        if (vrcLauncher == null) {
            createAndShowNewLauncherAndStartService();
        } else {
            setBlockedStackSize(1);
            removeAllScreensFromBackStack();
            vrcLauncher.onActionResult(data);
            ((AndroidLauncherFragment) vrcLauncher).refresh();
        }

        // Runs for both branches, after the stack has changed.
        hideOnScreenKeyboard();
        checkShownPermissionCheck(false, false);
        return false;
    }

    public void showMessages(ActionResult data) {
        InfoFragment infoFragment = new InfoFragment();
        addFragment(infoFragment, data);


    }

    public ActionCallback showMobiKidSettings() {
        SettingsFragment settingsFragment = new SettingsFragment();

        addFragment(settingsFragment, null);

        return settingsFragment;
    }

    public void showPinLocker(final ActionResult data) {
        PasswordFragment config = new PasswordFragment();
        addFragment(config, data);
    }

    /**
     * The data is applied to the fragment before it is added. With data, a type 35 value with
     * false goes first, then each item in array order; with null data, the fragment is added with
     * nothing applied.
     */
    @Override
    public void showRegisterDB(final ActionResult[] data) {
        SubscriptionFragment register = new SubscriptionFragment();
        if (data != null) {

            register.onActionResult(new TaggedValue(35, false));

            for (ActionResult par : data) {
                register.onActionResult(par);
            }
        }
        addFragment(register, null);
    }

    @Override
    public void showRegisterPaymentMethod(final ActionResult[] data) {
        // Unlike the SMS, promo and subscription screens, this one gets no type 35 value first.
        PaymentMethodFragment paymentFragment = new PaymentMethodFragment();
        if (data != null) {

            for (ActionResult par : data) {
                paymentFragment.onActionResult(par);
            }
        }
        addFragment(paymentFragment, null);
    }

    @Override
    public void showRegisterPromoCode(final ActionResult[] data) {
        PromoCodeFragment promoCodeFragment = new PromoCodeFragment();
        if (data != null) {

            promoCodeFragment.onActionResult(new TaggedValue(35, false));

            for (ActionResult par : data) {
                promoCodeFragment.onActionResult(par);
            }
        }
        addFragment(promoCodeFragment, null);
    }

    @Override
    public void showRegisterSMS(final ActionResult[] data) {
        RegisterSmsFragment smsFragment = new RegisterSmsFragment();
        if (data != null) {

            smsFragment.onActionResult(new TaggedValue(35, false));

            for (ActionResult par : data) {
                smsFragment.onActionResult(par);
            }
        }
        addFragment(smsFragment, null);
    }

    @Override
    public void showRegisterScreen(final FragmentActivity activity, final ActionResult params) {
    }

    @Override
    public void showRemindPasswordScreen(final FragmentActivity activity,
                                         final ActionResult params) {
    }

    public void showSafeApplicationSelectFromAppManage() {
        ActionCallback config = new ResetConfigFragment();
        addFragment(config, null);
    }

    public void showSafetyScreen(final ActionResult data) {
        com.syviria.mobikid.model.settings.SettingsFragment config =
                new com.syviria.mobikid.model.settings.SettingsFragment();
        addFragment(config, data);
    }

    public boolean showSettings(final ActionResult data) {
        SettingsListFragment config =
                new SettingsListFragment();
        // Returns the base addFragment result, unlike the other show methods.
        return addFragment(config, data);
    }

    public void showSmsSendingFeedbackDialog(final int result) {
        String message = "";
        String l_title = "";
        if (message.equals("") || l_title.equals("")) {
            return;
        }
        DialogLauncher.showCustomViewDialog(vrcActivity, "", "", true, null, "OK");
    }

    public void showUpdateFragment(ActionResult data) {

        // Does nothing when an UpdateFragment is already on top, so repeated update prompts do not
        // stack.
        if (!isTopElementInstanceOf(UpdateFragment.class)) {
            addFragment(new UpdateFragment(), data);

        }
    }

    public void showWhereAreOtherSettings() {
        ButtonFragment buttonFragment = new ButtonFragment();
        addFragment(buttonFragment, null);
    }

    /**
     * API 21 and above get InitTask; older versions get LegacyInitTask. Both run on
     * LegacyInitTask's thread pool with the service as it is at this moment.
     */
    protected void startInitAsyncTask() {
        if (Build.VERSION.SDK_INT >= 21) {
            vrcInitTaskForLillipop = new InitTask(this, vrcActivity, vrcMobikidService);
            vrcInitTaskForLillipop.executeOnExecutor(LegacyInitTask.threadPoolExecutor, new Void[0]);
        } else {
            vrcInitTask = new LegacyInitTask(this, vrcActivity, vrcMobikidService);
            vrcInitTask.executeOnExecutor(LegacyInitTask.threadPoolExecutor, new Void[0]);
        }
    }

    protected void startService() {
        if (vrcMobikidService == null) {// pripojit bud k existujici nebo vytvorit novou
            // Calls DefaultAppManager.setLauncherComponentsEnabled with false before binding.
            DefaultAppManager.setLauncherComponentsEnabled(vrcActivity, false, 4);
            Intent intent = new Intent(vrcActivity, MobikidService.class);
            // Binds through the application context with LauncherActivity's shared connection, so
            // the binding is not tied to one activity context; BIND_AUTO_CREATE starts the service
            // if needed.
            vrcActivity.getApplicationContext().bindService(intent,
                    ((LauncherActivity) vrcActivity).serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            // Already bound: only refreshes the service's notification.
            vrcMobikidService.showNotification();
        }
    }

    public void startWatchdogService() {
        // Null before onCreate has run, in which case nothing is bound.
        if (vrcWatchdogServiceBinder != null) {
            vrcWatchdogServiceBinder.bind();
        }
    }

    public void stopWatchdogService() {
        // Null-safe like startWatchdogService; closeApplication calls this.
        if (vrcWatchdogServiceBinder != null) {
            vrcWatchdogServiceBinder.unbind();
        }
    }

    public void unbindService() {
        if (vrcMobikidService != null) {
            try {
                // Uses the same application context and connection object as startService, which
                // unbinding requires; failures are swallowed.
                vrcActivity.getApplicationContext().unbindService(((LauncherActivity) vrcActivity).serviceConnection);
            } catch (final Throwable t) {
            }
        }
    }

    public void unblockTopFragment() {
        // Sets the blocked size to 1, the same value showLauncher uses when it keeps the existing
        // launcher.
        setBlockedStackSize(1);
    }
}
