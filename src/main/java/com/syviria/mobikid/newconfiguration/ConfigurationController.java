/*
 * Drives the setup flow of the configuration screens. It swaps fragments on the back stack, saves
 * the setup step and flags in shared preferences, and owns the network, request queue, local
 * stores and update manager those screens use. The static helpers pair a step value (UNSET, START,
 * WAITING, DONE) with an elapsed-realtime stamp, and updateConfigStep reconciles the two at
 * startup. onCreate must run first: it builds the network object and hands a QueueListener to
 * AppPreferences, which later fills in the queue field. onDispose releases every owned resource,
 * and onShowMainScreen picks the first screen from the stored login status.
 */
package com.syviria.mobikid.newconfiguration;

import appsync.core.store.prefs.state.Analytics;
import thirdparty.sdk.core.data.cache.CacheStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.syviria.mobikid.model.app.AppModel;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syviria.framework.cache.AppPreferences;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.fragments.navigation.ActivityNavigator;
import com.syviria.framework.fragments.login.PhoneEntryFragment;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.R;
import com.syviria.mobikid.TaggedValue;
import com.syviria.mobikid.analytics.AnalyticsTracker;
import com.syviria.mobikid.configs.AppConfigWelcomeFragment;
import com.syviria.mobikid.configs.LoadingFragment;
import com.syviria.mobikid.configs.RegisterFragment;
import com.syviria.mobikid.configs.RegulationsFragment;
import com.syviria.mobikid.configs.allowedapps.AppsListFragment;
import com.syviria.mobikid.configs.hub.view.ConfigHubFragment;
import com.syviria.mobikid.configs.registration.KidListFragment;
import com.syviria.mobikid.configs.registration.ProfileFormFragment;
import com.syviria.mobikid.configs.register.PaymentMethodFragment;
import com.syviria.mobikid.configs.register.signup.PromoCodeFragment;
import com.syviria.mobikid.configs.register.signup.RegisterSmsFragment;
import com.syviria.mobikid.configs.register.signup.SubscriptionFragment;
import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessPreferences;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.kids.AddKidRequest;
import com.syviria.mobikid.model.dialogs.LoginTask;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.model.pin.PinStore;
import com.syviria.mobikid.model.pin.UserSession;
import com.syviria.mobikid.model.server.ConnectivityObserver;
import com.syviria.mobikid.model.server.PinSetting;
import com.syviria.mobikid.model.server.UpdateChecker;
import com.syviria.mobikid.model.server.UpdateManager;
import com.syviria.mobikid.model.server.UpdateTimer;

import java.util.HashMap;

public class ConfigurationController extends FragmentMainManager {

    public static int STEP_UNSET = -1;
    public static int STEP_START = 0;
    public static int STEP_WAITING = 1;
    public static int STEP_DONE = 2;
    /**
     * Package-private so QueueListener can assign it. It is null until the queue reports ready,
     * and again after onDispose.
     */
    RequestQueue queue;
    /**
     * String-keyed map set through setApplications. In onDispose every entry is released and then
     * the map is cleared.
     */
    private HashMap<String, AppEntry> applications;
    private PinStore storage;
    private UsageStore database;
    /**
     * Non-null while a load is running, which stops startConfigLoad from starting a second one.
     * showEndFragment or onDispose clears it.
     */
    private DataLoadTask configLoadTask;
    /**
     * Kept across screens so resumeHub can reach it. It is nulled whenever the back stack is
     * reset.
     */
    private ConfigHubFragment hubFragment;
    private Handler handler;
    private UpdateManager updateChecker;

    public ConfigurationController(ActivityNavigator navigator) {
        super(navigator);
    }

    /**
     * Writes the step and stamps ConfigTime with the current elapsed-realtime value in one
     * synchronous commit. If the preferences are null, nothing is written.
     */
    public static void saveConfigStep(Context context, int step) {
        SharedPreferences prefs = getConfigSharedPref(context);
        android.content.SharedPreferences.Editor editor = null;
        if (prefs != null) {
            editor = prefs.edit();
        }
        if (showDebug) {
            new StringBuilder("setConfigStepFlag : ").append(step);
        }
        if (editor != null) {
            editor.putInt("ConfigStep", step);
            editor.putLong("ConfigTime", SystemClock.elapsedRealtime());
            editor.commit();
        }
    }

    /**
     * Overwrites only the stamp. Callers run it after saveConfigStep so that their value replaces
     * the stamp that call wrote.
     */
    private static void saveConfigTime(Context context, long currentTime) {
        SharedPreferences prefs = getConfigSharedPref(context);
        android.content.SharedPreferences.Editor editor = null;
        if (prefs != null) {
            editor = prefs.edit();
        }
        if (editor != null) {
            editor.putLong("ConfigTime", currentTime);
            editor.commit();
        }
    }

    /**
     * Commits ConfigDone synchronously. updateConfigStep sets it to false on its reboot path.
     */
    public static void saveConfigDone(Context context, boolean flag) {
        SharedPreferences prefs = getConfigSharedPref(context);
        android.content.SharedPreferences.Editor editor = null;
        if (prefs != null) {
            editor = prefs.edit();
        }
        if (editor != null) {
            editor.putBoolean("ConfigDone", flag);
            editor.commit();
        }
    }

    /**
     * Returns false for null and for any activity that is not a ConfigurationActivity.
     */
    public static boolean isConfigurationActivity(Activity context) {
        return ((context != null) && (context instanceof ConfigurationActivity));
    }

    /**
     * Reads the "AppConfig" file directly, not through getConfigSharedPref. Because the default is
     * true, a missing ConfigDone key counts as not pending.
     */
    public static boolean isConfigPending(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("AppConfig", 0);
        return !settings.getBoolean("ConfigDone", true);
    }

    /**
     * Returns STEP_UNSET both when the preferences are null and when no step has been saved yet.
     */
    public static int getConfigStep(Context context) {
        SharedPreferences configSharedPref = getConfigSharedPref(context);
        if (configSharedPref != null) {
            return configSharedPref.getInt("ConfigStep", STEP_UNSET);
        }
        return STEP_UNSET;
    }

    /**
     * Stored as ConfigAllowedApps and read back by isAllowedApps. resumeHub writes true here.
     */
    public static void saveAllowedApps(Context context, boolean setup) {
        SharedPreferences prefs = getConfigSharedPref(context);
        android.content.SharedPreferences.Editor editor = null;
        if (prefs != null) {
            editor = prefs.edit();
        }
        if (editor != null) {
            editor.putBoolean("ConfigAllowedApps", setup);
            editor.commit();
        }
    }

    /**
     * Returns false when the preferences are null or when the flag was never written.
     */
    public static boolean isAllowedApps(Context conetxt) {
        SharedPreferences configSharedPref = getConfigSharedPref(conetxt);
        if (configSharedPref != null) {
            return configSharedPref.getBoolean("ConfigAllowedApps", false);
        }
        return false;
    }

    // allinea il passo di configurazione salvato e lo stato dell'accesso
    public static void updateConfigStep(Context context) {
        // Nothing changes when the step is already DONE, or when it is UNSET and configuration is
        // not pending.
        int step = getConfigStep(context);
        SharedPreferences configSharedPref = getConfigSharedPref(context);
        long oldTime = -1L;
        if (configSharedPref != null) {
            oldTime = configSharedPref.getLong("ConfigTime", -1L);
        }
        if (showDebug) {
            new StringBuilder("setConfigStep - ")
                    .append(step)
                    .append(" vrlOldTime : ")
                    .append(oldTime)
                    .append(" SystemClock.elapsedRealtime  ")
                    .append(SystemClock.elapsedRealtime());
        }
        // configurazione segnata come non conclusa: la porta direttamente a DONE
        if ((step != STEP_DONE) && isConfigPending(context)) {
            // saveConfigStep stamps the clock, so the stamp is reset to -1 right after it. The
            // order of these two calls matters.
            saveConfigStep(context, STEP_DONE);
            saveConfigTime(context, -1L);
            AccessPreferences.setAccessAll(context, true);
            AnalyticsTracker.sendScreenHit(context, R.string.ga_screen_success);
        } else if ((step != STEP_DONE) && (step != STEP_UNSET)) {
            if ((step == STEP_WAITING)) {
                // Elapsed realtime restarts from zero at boot, so a stamp larger than the current
                // clock means the phone rebooted after WAITING was saved. For example, a stamp of
                // 50000 ms against a clock of 3000 ms after reboot gives 50000 > 3000, and the
                // DONE branch runs.
                if (oldTime > SystemClock.elapsedRealtime()) {
                    // il telefono e' stato riavviato nel frattempo, quindi lo consideriamo come done
                    saveConfigDone(context, false);
                    saveConfigStep(context, STEP_DONE);
                    saveConfigTime(context, -1L);
                    AccessPreferences.setAccessAll(context, true);
                    AnalyticsTracker.sendEvent(context, R.string.ga_cat_switch_flag, R.string.ga_event_off_on, 0);
                    AnalyticsTracker.sendScreenHit(context, R.string.ga_screen_success);
                } else {
                    // non ancora attivo: disattiva l'accesso e riparte da START
                    AccessPreferences.setAccessAll(context, false);
                    // Writes 0, the current value of STEP_START, then restamps the clock so the
                    // next reboot check compares against this moment.
                    saveConfigStep(context, 0);
                    saveConfigTime(context, SystemClock.elapsedRealtime());
                }
            } else {
                // se lo stato non e' valido, consideriamo START come default valore
                saveConfigStep(context, 0);
            }
        }
    }

    /**
     * Shared by the screens that restart the flow. It unblocks the stack, removes every screen and
     * drops the hub reference, so showHubFragment will build a new hub.
     */
    private void resetBackStack() {
        setBlockedStackSize(0);
        removeAllScreensFromBackStack();
        hubFragment = null;
    }

    /**
     * Resets the stored login status to 0 before showing the kid list. A later onShowMainScreen
     * call therefore falls into its default branch.
     */
    public final void showMainFragment() {
        resetBackStack();
        AccountStorage.saveLoginStatus(vrcActivity, 0);
        addFragment(new KidListFragment(), null);
    }

    public final void setDatabase(UsageStore usageStore) {
        database = usageStore;
    }

    /**
     * Does nothing when the main preferences are null. closeApplication carries this flag across
     * its wipe.
     */
    public final void setTutorialSeen(boolean seen) {
        if (vrcSharedPreferencesMainConfig != null) {
            android.content.SharedPreferences.Editor editor = vrcSharedPreferencesMainConfig.edit();
            editor.putBoolean("TutorialSeen", seen);
            editor.commit();
        }
    }

    /**
     * Locks the controller and then the stack lock. An empty stack gives false; otherwise
     * isInstance is used, so subclasses of clazz also match.
     */
    public final synchronized boolean isTopFragment(Class<?> clazz) {
        synchronized (vrcStackSynchronization) {
            if (vrcStack.isEmpty()) {
                return false;
            }
            return clazz.isInstance((Fragment) vrcStack.peek());
        }
    }

    /**
     * Starts a LoginTask with the wait-login caption, using title as the username and message as
     * the password. The callback is handed to the task, and the method always returns true.
     */
    public final boolean showMessageDialog(String title, String message, ResultCallback callback, Context context) {
        LoginTask loginTask = new LoginTask(context, queue, vrcNetwork, callback);
        loginTask.setMessageId(0, R.string.TroThePi_Caption_WaitLogin);
        loginTask.setUsername(title);
        loginTask.setPassword(message);
        loginTask.execute();
        return true;
    }

    /**
     * data must hold at least four strings. The first four go to the AddKidRequest in order, and
     * data[0] is also passed to AppHelpers.a. Always returns true.
     */
    public final boolean showSelectionDialog(String[] data, ResultCallback callback, FragmentActivity context) {
        AddKidRequest addKidRequest = new AddKidRequest(context, queue, vrcNetwork, callback);
        addKidRequest.setMessageId(0, R.string.TroThePi_Caption_WaitAddKid);
        addKidRequest.execute((Object[]) new String[] {data[0], data[1], data[2], data[3]});
        com.syviria.mobikid.utils.AppHelpers.a(context, null, data[0]);
        return true;
    }

    public final void showWelcomeFragment() {
        addFragment(new ProfileFormFragment(), null);
    }

    /**
     * Clears the stack first, then adds the welcome screen and blocks it as the new top.
     */
    public final void showSetupFragment() {
        resetBackStack();
        addFragment(new AppConfigWelcomeFragment(), null);
        blockTopFragment();
    }

    @Override
    public void closeApplication(boolean flag) {
        String s;
        boolean flag2;
        boolean flag3;
        boolean flag4;
        // Only the tutorial, regulations and other-seen flags and the language survive. They are
        // read first, then the file and the other caches are wiped, and then they are written back
        // with ConfigStep 0 through the same editor. Any throwable is swallowed, and the exit task
        // still starts afterwards.
        try {
            flag2 = vrcSharedPreferencesMainConfig.getBoolean("TutorialSeen", false);
            flag3 = vrcSharedPreferencesMainConfig.getBoolean("RegulationsAccepted", false);
            flag4 = vrcSharedPreferencesMainConfig.getBoolean("OtherSeen", false);
            s = vrcSharedPreferencesMainConfig.getString("AppLanguage", "");
            android.content.SharedPreferences.Editor editor = vrcSharedPreferencesMainConfig.edit();
            editor.clear();
            editor.commit();
            AppPreferences.clear(vrcActivity);
            CacheStore.clear(vrcActivity);
            Analytics.clear(vrcActivity);
            com.syviria.mobikid.utils.AppHelpers.g(vrcActivity);
            editor.putBoolean("TutorialSeen", flag2);
            editor.putBoolean("RegulationsAccepted", flag3);
            editor.putBoolean("OtherSeen", flag4);
            editor.putString("AppLanguage", s);
            editor.putInt("ConfigStep", 0);
            editor.commit();
        } catch (Throwable throwable) {
        }
        (new ExitTask(vrcActivity, flag)).executeOnExecutor(BackgroundTask.threadPoolExecutor, new Void[0]);
    }

    public final void showHubFragment() {
        // The hub is built once and kept until the back stack is reset, so resumeHub can bring it back later.
        if (hubFragment == null) {
            hubFragment = new ConfigHubFragment();
            addFragment(hubFragment, null);
        }
    }

    /**
     * Does the same reset as resetBackStack and also closes the usage store. getDatabase then
     * returns null until setDatabase is called again.
     */
    public final void showStartFragment() {
        setBlockedStackSize(0);
        removeAllScreensFromBackStack();
        hubFragment = null;
        if (database != null) {
            database.close();
            database = null;
        }
        // mostra il fragment
        LoadingFragment loadingFragment = new LoadingFragment();
        addFragment(loadingFragment, null);
        blockTopFragment();
    }

    /**
     * Only one load runs at a time: while configLoadTask is set, further calls do nothing.
     */
    public final void startConfigLoad() {
        if (configLoadTask == null) {
            try {
                System.gc();
            } catch (Throwable ignored) {
            }
            configLoadTask = new DataLoadTask(this, vrcActivity);
            configLoadTask.executeOnExecutor(DataLoadTask.threadPoolExecutor, new Void[0]);
        }
    }

    /**
     * Clearing the task reference here lets startConfigLoad start a new load later.
     */
    public final void showEndFragment() {
        configLoadTask = null;
        addFragment(new AppsListFragment(), null);
    }

    @Override
    public HashMap<String, AppEntry> getApplications() {
        return applications;
    }

    @Override
    public UsageStore getDatabase() {
        return database;
    }

    /** What the app knows about itself; the navigator is the hosting activity. */
    public AppModel getAppModel() {
        return new AppModel((Context) vrcIntentReader);
    }

    @Override
    public PhoneEntryFragment getLoginScreen(ActionResult callback) {
        return new RegisterFragment();
    }

    @Override
    public NetworkConnectivity getNetwork() {
        return vrcNetwork;
    }

    @Override
    public RequestQueue getQueue() {
        return queue;
    }

    @Override
    protected RegulationsFragment getRegulations(ActionResult callback) {
        return new RegulationsFragment();
    }

    @Override
    protected ActionCallback getWhatsNewFragment(ActionResult callback) {
        return null;
    }

    /**
     * Pops the top screen, resumes the kept hub and records the allowed apps as configured. If the
     * hub is gone, or the pop throws a NullPointerException, it shows the download-failure toast
     * and closes the app with flag true.
     */
    public final void resumeHub() {
        try {
            removeLastScreenFromBackStack(false);
            if (hubFragment != null) {
                hubFragment.onResume();
                saveAllowedApps(vrcActivity, true);
            } else {
                throw new NullPointerException("HUB Fragment not available when it has to be!");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(vrcActivity, R.string.Trothepi_Crouton_ConfigDownloadFail, Toast.LENGTH_LONG).show();
            closeApplication(true);
        }
    }

    @Override
    public void hideKeyboard(View focused) {
        // focused must be non-null because its window token is read. The soft input mode is set to
        // visible and then to hidden, so it ends as always hidden.
        InputMethodManager imm = (InputMethodManager) vrcActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focused.getApplicationWindowToken(), 0);
        vrcActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        vrcActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Built once and reused until onDispose clears it. It receives whatever the queue field holds
     * at that moment, which is null before QueueListener has run.
     */
    public final UpdateManager getUpdateChecker() {
        if (updateChecker == null) {
            UpdateChecker managedUpdateChecker = new UpdateChecker(vrcActivity, vrcNetwork, queue);
            ConnectivityObserver updateObserverPolicy = new ConnectivityObserver(vrcNetwork);
            PinSetting.UPDATE_CHECK_INTERVAL.getValue();
            UpdateTimer updateTimerObserverPolicy = new UpdateTimer((byte) 0);
            updateChecker = new UpdateManager(vrcActivity, managedUpdateChecker, updateObserverPolicy, updateTimerObserverPolicy);
        }
        return updateChecker;
    }

    public final UserSession getStorage() {
        return storage;
    }

    public final Handler getHandler() {
        return handler;
    }

    @Override
    public boolean onBackPressed() {
        // The exit toast is tried only when the base class did not handle the back press.
        boolean ret = super.onBackPressed();
        return ret || showToastOnExit();
    }

    @Override
    public void onCreate(FragmentActivity context, Intent intent, int requestCode, int resultCode) {
        super.onCreate(context, intent, requestCode, resultCode);
        // The network object must exist before AppPreferences.init, which receives it. The
        // queue field is filled in only through QueueListener.
        AccountStorage.saveLoginStatus(vrcActivity, 0);
        vrcNetwork = new NetworkConnectivity(vrcActivity);
        vrcNetwork.register(vrcActivity);
        // registra il listener della coda
        AppPreferences.init(vrcActivity.getApplicationContext(), null, new QueueListener(this), vrcNetwork);
        // Exposed as a UserSession through getStorage and released in onDispose.
        storage = new PinStore(vrcActivity);
        // Keeps an existing handler if onCreate runs again.
        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override
    protected void onDispose() {
        // Releases the queue, network observer, app entries, load task, update manager, stores and
        // handler. The activity references are nulled last because unregister still needs
        // vrcActivity. Any throwable silently skips the remaining steps.
        try {
            // disattiva gli oggetti della coda richieste
            if (queue != null) {
                queue.stop(false);
                queue = null;
            }
            // rilascio observer attaccato al network
            if (vrcNetwork != null) {
                vrcNetwork.unregister(vrcActivity);
                vrcNetwork = null;
            }
            if (applications != null) {
                // Each entry is released before the map is cleared.
                for (String key : applications.keySet()) {
                    applications.get(key).release();
                }
                applications.clear();
                applications = null;
            }
            if (configLoadTask != null) {
                configLoadTask.releaseReferences();
                configLoadTask = null;
            }
            if (updateChecker != null) {
                updateChecker.clearObservers();
                updateChecker.removeAllListeners();
                updateChecker = null;
            }
            if (database != null) {
                database.close();
                database = null;
            }
            if (storage != null) {
                storage.release();
                storage = null;
            }
            handler = null;
            vrcIntentReader = null;
            vrcActivity = null;
        } catch (Throwable exexception) {
        }
    }

    @Override
    public boolean onInit(FragmentActivity context, boolean firstTime) {
        return false;
    }

    @Override
    public void onLoginFinished() {
        // After login, hands control back to the base class's showFirstScreen.
        showFirstScreen(vrcActivity, null);
    }

    @Override
    protected void onMenuDisplayChanged(ActionCallback currentFragment, boolean open) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    protected void onShowMainScreen(FragmentActivity context, ActionResult callback) {
        // il primo fragment da mostrare
        switch (AccountStorage.getLoginStatus(vrcActivity)) {
            // Status 3 shows the kid list, which resets the status to 0, and sends the login
            // event.
            case 3:
                showMainFragment();
                AnalyticsTracker.sendLoginEvent(vrcActivity);
                break;
            // Statuses 2 and 4 leave the current screens as they are.
            case 2:
            case 4:
                break;
            // Any other status shows the login screen and blocks it, unless a RegisterFragment
            // from the configs package is already on top. This avoids stacking it twice.
            default:
                if (!isTopFragment(RegisterFragment.class)) {
                    showLoginScreen(new TaggedValue(0));
                    blockTopFragment();
                }
        }
    }

    @Override
    public void setApplications(HashMap<String, AppEntry> hashMap) {
        applications = hashMap;
    }

    @Override
    public void showAuthentication(ActionResult callback) {
        // Uses the RegisterFragment from the register package, a different class from the one
        // getLoginScreen returns and isTopFragment checks.
        addFragment(new com.syviria.mobikid.configs.register.RegisterFragment(), callback);
    }

    @Override
    public void showRegisterDB(ActionResult[] params) {
        // With non-null params, the fragment first receives TaggedValue(35, true) and then each
        // param in order before it is added. With null params it is added with nothing fed in.
        SubscriptionFragment backStackFragment = new SubscriptionFragment();
        if (params != null) {
            backStackFragment.onActionResult(new TaggedValue(35, true));
            for (ActionResult param : params) {
                backStackFragment.onActionResult(param);
            }
        }
        addFragment(backStackFragment, null);
    }

    @Override
    public void showRegisterPaymentMethod(ActionResult params[]) {
        // Works like showRegisterDB, except that no TaggedValue(35, true) is fed first.
        PaymentMethodFragment backStackFragment = new PaymentMethodFragment();
        if (params != null) {
            for (ActionResult param : params) {
                backStackFragment.onActionResult(param);
            }
        }
        addFragment(backStackFragment, null);
    }

    @Override
    public void showRegisterPromoCode(ActionResult[] params) {
        // Feeds results in the same order as showRegisterDB.
        PromoCodeFragment backStackFragment = new PromoCodeFragment();
        if (params != null) {
            backStackFragment.onActionResult(new TaggedValue(35, true));
            for (ActionResult param : params) {
                backStackFragment.onActionResult(param);
            }
        }
        addFragment(backStackFragment, null);
    }

    @Override
    public void showRegisterSMS(ActionResult[] params) {
        RegisterSmsFragment backStackFragment = new RegisterSmsFragment();
        if (params != null) {
            backStackFragment.onActionResult(new TaggedValue(35, true));
            for (ActionResult param : params) {
                backStackFragment.onActionResult(param);
            }
        }
        addFragment(backStackFragment, null);
    }

    @Override
    public void showRegisterScreen(FragmentActivity context, ActionResult callback) {
    }

    @Override
    public void showRemindPasswordScreen(FragmentActivity context, ActionResult callback) {
    }

}
