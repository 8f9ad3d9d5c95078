/*
 * Hosts the kiosk launcher screen. When no restart extra is present and
 * ConfigurationController.isConfigPending is true, onCreate builds the LauncherModel and
 * LauncherAdapter, registers them for package, external-app and favorites changes, and creates a
 * MainManager; most lifecycle, key, search and back callbacks then delegate to it. Otherwise
 * onCreate opens ConfigurationActivity and finishes. The shared state (mainManager, model,
 * adapter) may be null, so delegating methods check it first or catch the failure. restartApp
 * stores restartIntent and finishes the activity, and onDestroy then undoes the registrations and
 * starts AppRestarter with that intent.
 */
package com.syviria.mobikid.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.launcher.kioskmode.KioskActivity;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.AppRestarter;
import com.syviria.mobikid.R;
import com.syviria.mobikid.androidlauncher.AndroidLauncherFragment;
import com.syviria.mobikid.androidlauncher.Favorites;
import com.syviria.mobikid.androidlauncher.LauncherAdapter;
import com.syviria.mobikid.androidlauncher.LauncherModel;
import com.syviria.mobikid.launchdata.AppShortcut;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;
import com.syviria.mobikid.push_notifications.PushNotificationManager;

import de.greenrobot.event.EventBus;

/**
 * Launcher activity of the app.
 */
public class LauncherActivity extends KioskActivity implements MainManagerProvider, LauncherContext {

    private static final boolean DEBUG = FrameworkConfig.DEBUG;

    /**
     * The MainManager sets up the UI and links the fragments together.
     */
    protected MainManager mainManager;

    /**
     * Handler passed to the MainManager.
     */
    private LauncherIntentHandler intentHandler;

    /**
     * Intent passed to the AppRestarter when the activity is destroyed for a restart
     */
    private Intent restartIntent;

    /**
     * Built during field initialisation with this activity as its argument.
     */
    private LauncherCallback launcherCallback = new LauncherWindowCallback(this);
    /**
     * Stays null unless onCreate reaches the Play-services branch, and unregisterShutDownReceiver
     * tolerates that.
     */
    private ShutDownReceiver shutDownReceiver;

    public static boolean isNotDefaultLauncher(Context activity) {
        // Negates the same check that ensureDefaultLauncher uses, so the two always agree on the
        // current state.
        return !DefaultAppManager.checkDefaultApp(activity, null, 1);
    }
    public static void ensureDefaultLauncher(Context activity) {
        if (!DefaultAppManager.checkDefaultApp(activity, null, 1))
        {
            // Only reached when the check fails, so calling this repeatedly when the app is
            // already the default does nothing.
            DefaultAppManager.setDefaultComponent(activity, 1);
        }
    }

    /**
     * True while kid mode is on, the state in which this activity builds the launcher.
     */
    public static boolean isLauncherActive(Context context) {
        // The result comes straight from ConfigurationController.isConfigPending; onCreate,
        // onNewIntent, onPause and onResume test the same call.
        return ConfigurationController.isConfigPending(context);
    }

    /**
     * Brings the launcher to the front from any context.
     */
    public static void startLauncher(Context context) {
        Intent intent = new Intent(context, LauncherActivity.class);
        // NEW_TASK lets this run from a non-activity context such as a service or receiver;
        // REORDER_TO_FRONT brings an existing instance of the activity forward instead of stacking
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * True while the screen is pinned to a task (lock task mode, the kiosk lock): only this app may be in front.
     */
    public static boolean isLockActive(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // API 23 and later report the lock state directly; API 21–22 only offer the boolean query;
        // below 21 the method always returns false.
        if (Build.VERSION.SDK_INT >= 23) {
            return am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
        }
        return Build.VERSION.SDK_INT >= 21 && am.isInLockTaskMode();
    }

    /**
     * Reads the launching intent, not any intent later delivered to onNewIntent, so the answer
     * stays the same for the whole life of this instance.
     */
    private boolean hasRestartExtra() {
        boolean isRestarting = false;

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey(DefaultAppManager.DEFAULT_CHECK_KEY)) {
                try {
                    // A value stored under the key that is not a String throws ClassCastException
                    // here; the catch below turns that into false.
                    String value = (String)bundle.get(DefaultAppManager.DEFAULT_CHECK_KEY);
                    // The comparison ignores case, so the value matches in upper or lower case; a
                    // null value yields false.
                    if (DefaultAppManager.DEFAULT_CHECK_VALUE.equalsIgnoreCase(value)) {
                        isRestarting = true;
                    }
                } catch (Throwable th) {

                }
            }
        }

        return isRestarting;
    }

    /**
     * Each call builds a fresh adapter, and a model built on it, from the application context; any
     * failure is swallowed, leaving model possibly null.
     */
    private void initLauncherModel() {
        try {
            adapter = new LauncherAdapter(getApplicationContext());

            //drop a previously registered model
            if (model != null) {
                try {
                    // The old model must be unregistered before it is replaced, or its
                    // registration would stay live with nothing left to unregister it later.
                    unregisterReceiver(model);
                    model = null;
                } catch (Throwable t) {}
            }

            model = new LauncherModel(getApplicationContext(), adapter);

            // Register for package changes
            final IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // The package broadcasts carry a package: data URI, so this filter needs the scheme to
            // match them.
            filter.addDataScheme("package");
            registerReceiver(model, filter);
            // The external-application broadcasts carry no data URI, so they need a second filter
            // without a scheme; a filter with a scheme would never match them.
            final IntentFilter sdFilter = new IntentFilter();
            sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
            sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
            registerReceiver(model, sdFilter);
            // Register for changes to the favorites
            getContentResolver().registerContentObserver(
                    Favorites.getContentUri(getApplicationContext()), true, settingsObserver);
        } catch (Throwable t) {
        }
    }

    /**
     * Observes changes to the favorites content.
     */
    private final ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        // The observer's Handler is created while the activity is constructed, so onChange runs on
        // the thread that created it.
        @Override
        public void onChange(boolean selfChange) {
            // A shortcut added or removed shows on the home screen at once.
            if (mainManager != null && mainManager.getFragmentLauncher() instanceof AndroidLauncherFragment)
                ((AndroidLauncherFragment) mainManager.getFragmentLauncher()).refresh();
        }
    };

    @Override
    protected void onCreate(Bundle state) {
        if (DEBUG && getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();

                StringBuilder sb = new StringBuilder();
                sb.append("ON_CREATE INTENT ").append(getIntent());
                for (String key : bundle.keySet()) {
                    sb.append("\n");
                    sb.append("[").append(key).append("]=").append(bundle.get(key));
                }
            } else {
                new StringBuilder("ON_CREATE ").append(getIntent());
            }
        }
        // The saved state is not passed on to the superclass.
        super.onCreate(null);

        // Either condition failing sends control to the else branch, which closes this activity; a
        // launch carrying the restart extra therefore never builds the launcher here.
        if (!hasRestartExtra() && ConfigurationController.isConfigPending((Context) this)) {
            String userLang = AppHelpers.getLanguage(this);
            String systemLang = getResources().getConfiguration().locale.getLanguage();
            if (DEBUG) new StringBuilder("CHECK CURR LANGUAGE : user : ").append(userLang).append(" system  : ").append(systemLang);
            // A non-empty userLang that differs from the system language, ignoring case, only
            // leads to AppHelpers.a. No model, UI or receivers are set up in this call.
            if (!userLang.isEmpty() && !userLang.equalsIgnoreCase(systemLang)) {
                //apply the user's language
                userLang = AppHelpers.getLanguage(this);
                if (DEBUG) new StringBuilder("USER LANGUAGE - ").append(userLang);
                AppHelpers.a(this, AppHelpers.d(userLang), false, true);
            } else {
                // The model is built before the MainManager so that getModel and the service
                // connection find it ready.
                initLauncherModel();
                //lock small and normal screens to portrait
                int layout = getResources().getConfiguration().screenLayout;
                // The mask keeps only the size bits; undefined sizes match no case and, like large
                // and xlarge, keep their orientation.
                switch (layout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        break;
                }

                new CrashHandler();
                // When this check fails, mainManager stays null, no shutdown receiver or EventBus
                // registration is made, and the delegating methods below fall back to doing
                // nothing or to the superclass.
                if (PushNotificationManager.checkPlayServices(this)) {
                    intentHandler = new LauncherIntentHandler();
                    mainManager = new MainManager(intentHandler);
                    mainManager.onCreate(this, getIntent(), R.layout.kiosk_layout, R.id.kiosk_layout);

                    // onDestroy unregisters this receiver through unregisterShutDownReceiver.
                    IntentFilter shutDownFilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
                    shutDownReceiver = new ShutDownReceiver(this);
                    registerReceiver(shutDownReceiver, shutDownFilter);

                    // The isRegistered check keeps a second pass through onCreate on the same
                    // instance from registering it twice.
                    if (!EventBus.getDefault().isRegistered(this))
                        EventBus.getDefault().register(this);
                }
            }
        } else {
            // Shown only briefly, since this branch always finishes the activity below.
            setContentView(R.layout.activity_launcher);

            // On KitKat and older, configuration is opened even with the restart extra; on newer
            // versions the restart extra suppresses it.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT || !hasRestartExtra()) {
                Intent intent = new Intent(this, ConfigurationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            // Clearing this keeps onDestroy from starting AppRestarter when the activity closes
            // here.
            restartIntent=null;
            if (Build.VERSION.SDK_INT >= 21) {
                // From API 21 the task is also removed from the recents list.
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is ever shown.
        return false;
    }

    /**
     * Releases everything and starts the AppRestarter if a restart was requested.
     */
    @Override
    protected void onDestroy() {
        // Each cleanup step below has its own try, so one failure does not skip the rest.
        super.onDestroy();
        if (DEBUG) new StringBuilder("onDestroy isFinishing ").append(isFinishing());
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            if (mainManager != null) {
                mainManager.onDestroy();
                mainManager = null;
            }

        } catch (Exception ex) {
        }

        // Runs even if the EventBus or MainManager cleanup above threw.
        unregisterShutDownReceiver();
        try {
            getContentResolver().unregisterContentObserver(settingsObserver);
        } catch (Throwable t) {}
        try {
            // With the restart extra present, the model and adapter are left as they are.
            if (!hasRestartExtra()) {
                try {
                    if (model != null) {
                        unregisterReceiver(model);
                    }
                } catch (Throwable t) {}
                // The adapter is released before the model that was built on it.
                if (adapter != null) {
                    adapter.release();
                    adapter = null;
                }
                if (model != null) {
                    model.release();
                    model = null;
                }
            }
        } catch (Throwable t) {}
        try {
            View decorView = findViewById(R.id.launcher_root);
            AppHelpers.a("LauncherActivity", DEBUG, decorView);
        } catch (Throwable t) {
        }
        // Only restartApp sets this to non-null; the pid and the intent let AppRestarter relaunch
        // after this process.
        if (restartIntent != null)
        {
            Intent serviceIntent = new Intent();
            serviceIntent
                    .setClass(getApplicationContext(), AppRestarter.class)
                    .putExtra("pid", Process.myPid())
                    .putExtra("fromConfig", true)
                    .putExtra(Intent.EXTRA_INTENT, restartIntent);
            startService(serviceIntent);
        }
        // onDestroy can also run when the system destroys the activity without finish having been
        // called; this call marks it as finishing in that case.
        if (!this.isFinishing()) {
            finish();
        }
    }

    /**
     * The user has selected an app: launch it and show a toast.
     * @param appShortcutEvent The event holding the app name and data.
     */
    public void onEvent(final AppShortcut appShortcutEvent) {
        try {
            // If model is null, the exception is swallowed and the toast below is still shown.
            model.launchApp(LauncherActivity.this, appShortcutEvent.getIntent(), appShortcutEvent.getItem(), true);
        } catch (Throwable t) {
        }
        Toast.makeText(getApplicationContext(), this.getString(R.string.app_is_opening_now, appShortcutEvent.getName()), Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets the fragment launcher decide on the result of a key press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass result becomes the default that the fragment launcher may keep or
        // override; without a fragment launcher it is returned as is.
        boolean existButnoNext = super.onKeyDown(keyCode, event);
        try {
            if (mainManager != null && mainManager.getFragmentLauncher() != null)
                existButnoNext = mainManager.getFragmentLauncher().onKeyDown(keyCode, event, existButnoNext);
        } catch (Throwable t) {}
        return existButnoNext;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Passes the new intent to the MainManager and the fragment launcher.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null)
        {
            if (DEBUG) new StringBuilder("onNewIntent ").append(intent);
            // Same condition as in onCreate; when it fails, the intent is ignored.
            if (!hasRestartExtra() && ConfigurationController.isConfigPending((Context) this)) {
                try
                {
                    if (mainManager != null && intent != null) {
                        mainManager.onNewIntent(this, intent);
                        if (mainManager.getFragmentLauncher() != null)
                            mainManager.getFragmentLauncher().onNewIntent(intent);
                    }
                }
                catch (Throwable t) { }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only the launcher state built in onCreate has a MainManager to pause; the configuration
        // path skips this.
        if (!hasRestartExtra() && ConfigurationController.isConfigPending((Context) this)) {
            if (mainManager != null)
                mainManager.onPause();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try
        {
            // When a fragment launcher exists, it restores the state and the superclass is not
            // called at all.
            if (mainManager != null && mainManager.getFragmentLauncher() != null) {
                mainManager.getFragmentLauncher().onRestoreInstanceState(savedInstanceState);
                return;
            }
        }
        catch (Throwable t) { }
        // Reached when there is no fragment launcher or when it threw.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause, so pause and resume reach the MainManager under the same condition.
        if (!hasRestartExtra() && ConfigurationController.isConfigPending((Context) this)) {
            if (mainManager != null)
                mainManager.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Lets the fragment launcher handle the search request.
     */
    @Override
    public boolean onSearchRequested() {
        try
        {
            if (mainManager != null && mainManager.getFragmentLauncher() != null)
                return mainManager.getFragmentLauncher().onSearchRequested();
        }
        catch (Throwable t) { }

        // Reached when there is no fragment launcher or when it threw.
        return super.onSearchRequested();
    }

    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery,
                            Bundle appSearchData, boolean globalSearch) {
        try
        {
            // The superclass is never called, so without a fragment launcher a search request does
            // nothing.
            if (mainManager != null && mainManager.getFragmentLauncher() != null)
                mainManager.getFragmentLauncher().startSearch(initialQuery, selectInitialQuery, appSearchData, globalSearch);
        }
        catch (Throwable t) { }
    }

    @Override
    public void onTrimMemory(int level) {
        if (DEBUG) new StringBuilder("TRIM MEMORY!!! LEVEL: ").append(level);
        super.onTrimMemory(level);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        if (DEBUG) new StringBuilder("OnActivityResult RquestCode ").append(requestCode).append(" resultCode ").append(resultCode);
        if (mainManager != null)
        {
            // Only the request and result codes reach the MainManager, with a null intent; the
            // result data goes only to the superclass.
            mainManager.passIntentExtraToConfig(null, requestCode, resultCode);
            if (FrameworkConfig.DEBUG_RESULTS)
                new StringBuilder("Passing result code ").append(resultCode).append(" for request ").append(requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after every configuration change, such as rotation.
        AppHelpers.reapplyLanguage(this);
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so Back never closes the activity by default; with no
        // MainManager the key press is ignored.
        if (mainManager != null) {
            mainManager.onBackPressed();
        }
    }

    @Override
    public final Context getContext() {
        // The application context, not this activity, so callers cannot tie work to this
        // activity's lifetime.
        return this.getApplicationContext();
    }

    @Override
    public final DataManager getDataManager() {
        return (mainManager != null) ? mainManager.getDataManager() : null;
    }

    @Override
    public final NetworkConnectivity getNetwork() {
        return (mainManager != null) ? mainManager.getNetwork() : null;
    }

    @Override
    public final RequestQueue getQueue() {
        // Null until the MainManager exists and its bound service is present; the two getters
        // below follow the same rule.
        return (mainManager != null && mainManager.getSevice() != null) ? mainManager.getSevice().getQueue() : null;
    }

    @Override
    public final Handler getHandler() {
        return (mainManager != null && mainManager.getSevice() != null) ? mainManager.getSevice().getHandler() : null;
    }

    @Override
    public final EventBus getEventBus() {
        return (mainManager != null && mainManager.getSevice() != null) ? mainManager.getSevice().getEventBus() : null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Example: handleKeyEvent returns 1, so true is returned and the event is consumed; 0
        // returns false; any other value, no fragment launcher, or an exception passes the event
        // to the superclass.
        boolean disabled_kd = true;
        try {
            if (mainManager != null && mainManager.getFragmentLauncher() != null) {
                int result = mainManager.getFragmentLauncher().handleKeyEvent(event);
                if (result == 1)
                    return disabled_kd;
                else if (result == 0)
                    return false;
            }
        } catch (Throwable t) {
        }
        disabled_kd = super.dispatchKeyEvent(event);
        return disabled_kd;
    }

    @Override
    public final MainManager getMainManager() {
        return mainManager;
    }

    public void restartApp() {
        // Setting this before finishing is what makes onDestroy start AppRestarter.
        restartIntent = new Intent(Intent.ACTION_MAIN);
        if (DEBUG) new StringBuilder("doRestart(\"").append(restartIntent).append("\")");
        // Posting to the UI thread lets restartApp be called from any thread.
        this.runOnUiThread(new FinishActivityTask(this));
    }

    private final class FinishActivityTask implements Runnable {
        final Activity finishActivity;

        public FinishActivityTask(Activity launcherActivity) {
            finishActivity = launcherActivity;
        }

        public void run() {
            // Same version split as the configuration branch of onCreate.
            if (Build.VERSION.SDK_INT >= 21) {
                finishActivity.finishAndRemoveTask();
            } else {
                finishActivity.finish();
            }
        }
    }

    public void unregisterShutDownReceiver() {
        try {
            if (shutDownReceiver != null) {
                // The field is not cleared, so a second call tries again and its exception is
                // swallowed.
                unregisterReceiver(shutDownReceiver);
            }
        } catch (Throwable th) {

        }
    }
    public LauncherModel getModel(
            AndroidLauncherFragment androidLauncherFragment) {
        if (DEBUG) new StringBuilder("mModel = null ? ").append(String.valueOf(model == null));
        // Covers calls that arrive before onCreate has built the model or after onDestroy released
        // it.
        if (model == null) {
            //model not created yet or destroyed
            initLauncherModel();
        }
        model.setFragment(androidLauncherFragment);
        // The fragment's activity must implement MainManagerProvider, or this cast throws.
        model.setMainManager(((MainManagerProvider)androidLauncherFragment.getActivity()).getMainManager());
         return model;
    }

    /**
     * Hands the bound service to the MainManager.
     */
    private final ServiceConnection managerConnection = new LauncherServiceConnection(this);

    public ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            managerConnection.onServiceDisconnected(name);
        }

        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // Makes sure the model exists before the bound service is handed on.
            if (model == null) {
                initLauncherModel();
            }
            // The actual handling is left to the LauncherServiceConnection built for this
            // activity.
            managerConnection.onServiceConnected(name, service);
        }
    };

    /**
     * Public and shared with the fragment through getModel; replaced by initLauncherModel and set
     * to null in onDestroy.
     */
    public LauncherModel model;

    /**
     * Replaced by every initLauncherModel call and released in onDestroy unless the restart extra
     * is present.
     */
    public LauncherAdapter adapter;
}
