/*
 * Hosts the kid browser screen in one of two modes, chosen on every lifecycle callback by the same
 * test: when the intent is not an external view intent and ConfigurationController.isConfigPending
 * returns true. In that mode onCreate starts the Gecko thread, builds a BrowserApp2 around a
 * shared IntentRouter, wires the settings drawer, four toolbar buttons and two sets of Gecko event
 * names, and decides whether the previous session is restored. Otherwise it launches
 * ConfigurationActivity (except for view intents on API levels above 19) and finishes at once. The
 * static helpers near the end take the activity as a parameter and work through its
 * package-private fields and browserController. onCreate sets shouldRestoreSession and
 * restoringActivity; startSession and getSessionJson read them to build the Session:Restore
 * broadcast.
 */
package com.syviria.mobikidbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.syviria.mobikid.DateHelper;
import com.syviria.mobikid.launcher.CrashHandler;
import com.syviria.mobikid.launcher.LauncherCallback;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikidbrowser.framework.ActivityProvider;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDB;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDirDB;
import com.syviria.mobikidbrowser.model.db.history.HistoryDB;
import com.syviria.mobikidbrowser.model.history.HistoryModel;
import com.syviria.mobikidbrowser.model.url.HostUtils;
import com.syviria.mobikidbrowser.model.util.UiUtils;
import com.syviria.mobikidbrowser.model.util.PositionCallback;
import com.syviria.mobikidbrowser.view.adapter.SettingsAdapter;
import com.syviria.mobikidbrowser.view.browser.BrowserCardsFragment;
import com.syviria.mobikidbrowser.view.browser.preference.SettingsPagerFragment;

import com.syviria.mobikid.utils.AppHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.gecko.AppConstants;
import org.mozilla.gecko.EventDispatcher;
import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.GeckoEvent;
import org.mozilla.gecko.GeckoNetworkManager;
import org.mozilla.gecko.GeckoThread;
import org.mozilla.gecko.MobiMemoryMonitor;
import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.c_2;
import org.mozilla.gecko.ct;
import org.mozilla.gecko.fe;
import org.mozilla.gecko.home.hj;
import org.mozilla.gecko.iz;
import org.mozilla.gecko.j_2;
import org.mozilla.gecko.ki;
import org.mozilla.gecko.lq;
import org.mozilla.gecko.mozglue.ContextUtils;
import org.mozilla.gecko.np;
import org.mozilla.gecko.oh;
import org.mozilla.gecko.oj;
import org.mozilla.gecko.ol;
import org.mozilla.gecko.util.NativeJSObject;
import org.mozilla.gecko.util.v;
import org.mozilla.gecko.widget.bx;

public class BrowserActivity extends BrowserBaseActivity implements ActivityProvider, org.mozilla.gecko.home.v,
        org.mozilla.gecko.home.w {

    /**
     * Looked up only after browserController.initialize has run; onCreate attaches the global
     * layout listener to it, and onDestroy clears it.
     */
    protected FrameLayout contentLayout;
    /**
     * One IntentRouter is handed to BrowserApp2 at construction and also used by startSession,
     * which turns on handlingIntents and queues external URLs through it.
     */
    IntentRouter sessionHelper;
    protected BrowserApp2 browserController;
    /**
     * Set to true by startSession.
     */
    protected boolean sessionStarted = false;
    /**
     * Written only by applyLocale; it is volatile so that reads from other threads see the latest
     * locale.
     */
    private volatile Locale currentLocale;

    /**
     * Computed in onCreate from a version change, saved state, the restore preference, a
     * didRestart extra or the one-shot crashed flag. startSession clears it when getSessionJson
     * fails, and getSessionJson reads it to decide whether to rebuild the session.
     */
    boolean shouldRestoreSession = false;
    /**
     * Set in onCreate when GeckoThread.b() returns true; startSession then neither broadcasts
     * Session:Restore nor creates the start tab.
     */
    boolean restoringActivity;

    /**
     * Saved as "inBackground" by onSaveInstanceState; on the next onCreate, a false value together
     * with a session restore makes onCreate report FENNEC_WAS_KILLED.
     */
    private boolean isPaused;

    /**
     * Config parts
     */
    private DrawerLayout                    drawerLayout;
    /**
     * Holds the settings list (browser_settings_list) inside the end-side drawer, not a list of
     * tabs; the row at adapter position 2 carries the desktop-mode checkbox, secondswitch.
     */
    RecyclerView                            tabList;
    /**
     * Set to a SettingsAdapter that reports row actions to tabActionListener.
     */
    RecyclerView.Adapter                    tabAdapter;
    private RecyclerView.LayoutManager      tabLayoutManager;
    ImageButton                             backButton;
    ImageButton                             forwardButton;
    ImageButton                             bookmarkButton;
    ImageButton                             pageActionButton;
    /**
     * Created in startSession, so it is null until Gecko has started the session; onBackPressed
     * null-checks it and onDestroy calls c() on it before dropping it.
     */
    bx menuDialog;

    private LauncherCallback onGeckoChangeListener  = new BrowserLauncherCallback(this);
    /**
     * Opened in onCreate and closed in onDestroy; it is null outside the browser mode.
     */
    private HistoryModel bookmarkModel;

    /** Config parts **/

    LocationListener locationListener = new LocationUpdateListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Any Throwable thrown during setup is dropped here, so fields assigned after the failing
    	// step stay null; several methods below null-check browserController and drawerLayout for
    	// that reason.
    	try {
	       	super.onCreate(savedInstanceState);
	
	       	// Browser mode: the intent is not an external view intent and isConfigPending is true;
	       	// every other case takes the else branch.
	       	if (!isViewIntent(getIntent()) && ConfigurationController.isConfigPending(this)) {
		
		            final ContextUtils.SafeIntent intent = new ContextUtils.SafeIntent(getIntent());
		            final String action = intent.getAction();
		            final String args = intent.getStringExtra("args");
		
		            final Context context = getApplicationContext();
		            GeckoAppShell.a().a();
		
		            MobiMemoryMonitor.a().a(context);
		            GeckoAppShell.a(geckoThreadEventListener);
		            GeckoAppShell.a(geckoTabsListener);
		
		            Tabs.d().a(this);
		
		            // An exception from this call is ignored so that setup continues.
		            try {
		                org.mozilla.gecko.d.a_2.a(this);
		            } catch (Exception e) {
		            }
		
		            // When GeckoThread.b() is true, only the FENNEC_RESTORING_ACTIVITY value is
		            // recorded; otherwise the intent's args and action go to GeckoThread.a,
		            // followed by the intent URL when it is not empty.
		            if (GeckoThread.b()) {
		                restoringActivity = true;
		                ol.a("FENNEC_RESTORING_ACTIVITY", 1);
		            } else {
		                final String passedUri = UiUtils.getIntentUrl(intent);
		
		                GeckoThread.a(args,
		                    action,
		                    true);
		
		                if (!TextUtils.isEmpty(passedUri)) {
		                    GeckoThread.a(passedUri);
		                }
		            }
		
		            GeckoThread.a();
		
		            // A parceled stateBundle replaces savedInstanceState only while the
		            // allowStateBundle preference is true, and that preference is removed at once,
		            // so each permission is used once.
		            final Bundle stateBundle = ContextUtils.getBundleExtra(getIntent(), "stateBundle");
		            if (stateBundle != null) {
		                // Use the state bundle if it was parceled as an intent extra.
		                final SharedPreferences prefs = GeckoAppShell.f();
		                if (prefs.getBoolean("allowStateBundle", false)) {
		                    prefs.edit().remove("allowStateBundle").apply();
		                    savedInstanceState = stateBundle;
		                }
		            } else if (savedInstanceState != null) {
		                // On recreation the original intent is swapped for a plain ACTION_MAIN, so
		                // startSession, which reads getIntent, does not handle the old URL a
		                // second time.
		                setIntent(new Intent(Intent.ACTION_MAIN));
		            }
		
		            sessionHelper = new IntentRouter();
		
		            // BrowserApp2 needs the IntentRouter built just above; the findViewById calls
		            // that follow depend on initialize having set the activity_browser layout.
		            browserController = new BrowserApp2(sessionHelper);
		            browserController.initialize(this, getIntent(), R.layout.activity_browser, R.id.browser_content_frame);
		
		            contentLayout = (FrameLayout)findViewById(R.id.browser_content_frame);
		            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		
		            bookmarkModel = new HistoryModel(this);
		
		            // Both event-name lists must match the lists that onDestroy unregisters, name
		            // for name, or listeners stay registered.
		            EventDispatcher.getInstance().registerGeckoThreadListener(geckoThreadListener,
		                "Bookmark:Insert",
		                "Search:Keyword",
		                "Content:StateChange",
		                "Gecko:Ready",
		                "Gecko:Exited");
		            EventDispatcher.getInstance().registerGeckoThreadListener(geckoEventListener,
		                "Image:SetAs",
		                "DOMFullScreen:Start",
		                "DOMFullScreen:Stop",
		                "Sanitize:ClearHistory",
		                "Snackbar:Show",
		                "RuntimePermissions:Prompt");
		
		            final SharedPreferences prefs = GeckoAppShell.f();
		            boolean restoreSession;
		            // Worked case: on first run the stored versionCode defaults to 0 and differs
		            // from the installed code, so the new code is written and the session is
		            // restored; later starts with the same code fall through to the other checks.
		            final int versionCode = getVersionCode();
		            final int savedVersionCode = prefs.getInt("versionCode", 0);
		            if (savedVersionCode != versionCode) {
		                prefs.edit().putInt("versionCode", versionCode).apply();
		                restoreSession = true;
		            } else {
		                // With the version unchanged, a restore needs saved state, the restore
		                // preference set to "always" (it defaults to "quit"), or a true didRestart
		                // extra.
		                restoreSession = savedInstanceState != null ||
		                        GeckoAppShell.f().getString("android.not_a_preference.restoreSession3", "quit").equals("always") ||
		                        ContextUtils.getBooleanExtra(getIntent(), "didRestart", false);
		                // The crashed flag is reset as soon as it is used, so a single crash
		                // forces one restore, not one on every start.
		                if (!restoreSession && prefs.getBoolean("crashed", false)) {
		                    prefs.edit().putBoolean("crashed", false).apply();
		                    restoreSession = true;
		                }
		            }
		
		            shouldRestoreSession = restoreSession;
		            // FENNEC_WAS_KILLED is recorded only for a restore from saved state whose
		            // inBackground flag was false and when Gecko was not already being restored.
		            if (shouldRestoreSession &&
		                savedInstanceState != null && !savedInstanceState.getBoolean("inBackground", false) &&
		                !restoringActivity) {
		
		                ol.a("FENNEC_WAS_KILLED", 1);
		            }
		
		            v.c(new LocaleInitRunnable(this));
		
		            ki.a(this);
		
		            drawerLayout    =   (DrawerLayout) findViewById(R.id.browser_drawer_layout);
		            // LOCK_MODE_LOCKED_CLOSED blocks swipe-open of the end drawer; the
		            // programmatic openDrawer call from the menu key still opens it.
		            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
		
		            tabList = (RecyclerView) findViewById(R.id.browser_settings_list);
		
		            tabAdapter = new SettingsAdapter(this, tabActionListener);
		            tabLayoutManager = new LinearLayoutManager(this);
		
		            tabList.setLayoutManager(tabLayoutManager);
		            tabList.setAdapter(tabAdapter);
		            tabList.setItemAnimator(new DefaultItemAnimator());
		
		            backButton = (ImageButton) findViewById(R.id.goback);
		            forwardButton = (ImageButton) findViewById(R.id.goforward);
		            bookmarkButton = (ImageButton) findViewById(R.id.bookmark);
		            pageActionButton = (ImageButton) findViewById(R.id.pagetooltabs);
		
		            backButton.setOnClickListener(backClickListener);
		            forwardButton.setOnClickListener(forwardClickListener);
		            bookmarkButton.setOnClickListener(bookmarkClickListener);
		            pageActionButton.setOnClickListener(pageActionClickListener);
		
		            Tabs.a(tabsEventListener);
		
		            (GeckoAppShell.f()).registerOnSharedPreferenceChangeListener(preferenceChangeListener);
		
		            new CrashHandler();
		
		        } else {
		
		            // Reached for an external view intent or when isConfigPending is false.
		            // ConfigurationActivity is started in all of these cases except a view intent
		            // on API 20 or later, and the activity finishes either way.
		            if(Build.VERSION.SDK_INT > 19 && isViewIntent(getIntent()))
		            { }
		            else {
		                Intent configIntent = new Intent(this, ConfigurationActivity.class);
		
		                configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                startActivity(configIntent);
		            }
		
		
		            // finishAndRemoveTask, available from Lollipop, also removes the task from
		            // recents; older versions only finish.
		            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
		                this.finishAndRemoveTask();
		            }
		            else {
		                this.finish();
		            }
		        }
    	} catch (Throwable t) {
    		
    	}

    }
    
    /**
     * True only for the VIEW action (case-insensitive) with extras that contain
     * EXTRA_EXTERNAL_VIEW; a null intent, action or extras bundle yields false.
     */
    protected static boolean isViewIntent(final Intent intent) {
        return ((intent != null)
            && (intent.getAction() != null)
            && (intent.getAction().equalsIgnoreCase("android.intent.action.VIEW"))
            && (intent.getExtras() != null)
            && (intent.getExtras().containsKey(IntentExtras.EXTRA_EXTERNAL_VIEW)));
    }

    /**
     * Teardown happens only in browser mode, the same test onCreate used, and undoes its
     * registrations.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!isViewIntent(getIntent())) {
            if (ConfigurationController.isConfigPending(this)) {

                // Listeners, views and the adapter are nulled so that the destroyed activity holds
                // no further references to them.
                backClickListener = null;
                forwardClickListener = null;
                bookmarkClickListener = null;
                pageActionClickListener = null;

                tabActionListener = null;
                drawerLayout = null;
                tabList = null;
                tabAdapter = null;

                tabLayoutManager = null;
                backButton = null;
                forwardButton = null;
                bookmarkButton = null;
                pageActionButton = null;

                // Event names are the same as in the onCreate registration; a name missing here
                // would leave that listener registered after destroy.
                EventDispatcher.getInstance().unregisterGeckoThreadListener(geckoThreadListener,
                    "Bookmark:Insert",
                    "Search:Keyword",
                    "Content:StateChange",
                    "Gecko:Ready",
                    "Gecko:Exited");
                EventDispatcher.getInstance().unregisterGeckoThreadListener(geckoEventListener,
                    "Image:SetAs",
                    "DOMFullScreen:Start",
                    "DOMFullScreen:Stop",
                    "Sanitize:ClearHistory",
                    "Snackbar:Show",
                    "RuntimePermissions:Prompt");

                GeckoNetworkManager.a();

                if (bookmarkModel != null) {
                    bookmarkModel.close();
                    bookmarkModel = null;
                }

                if (browserController != null) {
                    browserController.release();
                    browserController = null;
                }

                if (menuDialog != null) {
                    menuDialog.c();
                    menuDialog = null;
                }

                contentLayout = null;
                sessionHelper = null;

                UiUtils.clearTempFiles(this);
                lq.b();

                ki.a();
                org.mozilla.gecko.d.a_2.a();
                org.mozilla.gecko.d.a_2.b();

                GeckoAppShell.f()
                    .unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);

                ki.a();

                AppHelpers.a("BrowserActivity",
                    false,
                    getWindow()
                        .getDecorView()
                        .getRootView());

                // Hands Tabs.b the same tabsEventListener that onCreate gave to Tabs.a.
                Tabs.b(tabsEventListener);

                // When the activity is finishing, a backgrounding event is sent while
                // GeckoThread.c() is true, then the process kills itself, so nothing runs after
                // this point.
                if (isFinishing() && isFinishing()) {
                    if (GeckoThread.c())
                        GeckoAppShell.b(GeckoEvent.createAppBackgroundingEvent());

                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    }

    /**
     * In browser mode the menu key toggles the drawer and other keys go to the superclass; outside
     * that mode the method returns true for every key without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        boolean result = true;

        if (!isViewIntent(getIntent())) {
            if (ConfigurationController.isConfigPending(this)) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        if (!isDrawerOpen())
                            openDrawer();
                        else
                            closeDrawer();

                        break;
                    default:
                        result = super.onKeyDown(keyCode, keyevent);
                }
            }
        }

        return result;
    }
    
    @Override
    protected void onNewIntent(Intent externalIntent) {
    	super.onNewIntent(externalIntent);
    	
    	// Tests the activity's current intent, not the new one; in browser mode the new intent
    	// goes to browserController.launch.
    	if (!isViewIntent(getIntent())) {
        	if (ConfigurationController.isConfigPending(this))
        		browserController.launch(this, externalIntent);
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// j_2.a gets the result first; only when it returns false does the default handling run.
		if (!j_2.a(requestCode, resultCode, intent)) {
			super.onActivityResult(requestCode, resultCode, intent);
		}
    }
    
    /**
     * drawerLayout is null before onCreate reaches it, outside browser mode and after onDestroy,
     * so the three drawer methods do nothing or return false then.
     */
    public final void openDrawer() {
    	if (drawerLayout != null)
    		drawerLayout.openDrawer(Gravity.END);
    }
    
    public final void closeDrawer() {
    	if (drawerLayout != null)
    		drawerLayout.closeDrawer(Gravity.END);
    }
    
    public final boolean isDrawerOpen() {
    	if (drawerLayout != null) {
    		return drawerLayout.isDrawerOpen(Gravity.END);
    	} else
    		return false;
    }
    
    @Override
    public void onBackPressed() {
    	// Back closes the drawer first, then the menu dialog, and only then reaches browser
    	// navigation through browserController.
    	if (isDrawerOpen()) {
    		closeDrawer();
    	} else if ( (menuDialog != null) && (menuDialog.isShowing()) ) {
    		menuDialog.dismiss();
    	} else {
    		browserController.onBackPressed();
    	}
    }
    
    /**
     * Returns null outside browser mode and after onDestroy.
     */
    @Override
    public final BrowserApp2 getActivity() {
    	return browserController;
    }
    
    public final void applyLocale(final String locale) {
        // Throws a RuntimeException when v.i() returns false; the message states that the call
        // must come from the UI thread.
        if (!v.i())
            throw new RuntimeException("onLocaleReady must always be called from the UI thread.");

        final Locale loc = com.syviria.mobikid.utils.AppHelpers.h(locale);
        loc.equals(currentLocale);

        // Reloads through browserController, stores the locale, then calls the superclass handler
        // directly, which skips this class's reapplyLanguage step.
        if (browserController != null)
            browserController.reload();

        currentLocale = loc;
        super.onConfigurationChanged(getResources()
            .getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    	try {
    		// The app language is reapplied before the superclass handles the change; any
    		// Throwable thrown from either step is dropped.
    		com.syviria.mobikid.utils.AppHelpers.reapplyLanguage(this);
	        super.onConfigurationChanged(config);
    	} catch (Throwable t) {}
    }

    @Override
    public void onPause() {
        super.onPause();
        
    	if (!isViewIntent(getIntent())) {
	    	if (ConfigurationController.isConfigPending(this)) {
		        // isPaused becomes the inBackground value that onSaveInstanceState writes.
		        isPaused = true;
		
		        if (browserController != null)
		            GeckoNetworkManager.b()
		                .c();
		
		        v.c(new CleanupRunnable(this, this));
	    	}
    	}
    }

    @Override
    public void onRestart() {
        // Disk reads are allowed for this editor call, and the old policy is restored in finally
        // even if the write throws, so the relaxation covers only this block.
        final StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
        try {
            final SharedPreferences.Editor editor = (GeckoAppShell.f()).edit();
            editor.putBoolean("wasStopped", false);
            editor.apply();
        } finally {
            StrictMode.setThreadPolicy(savedPolicy);
        }

        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        
    	if (!isViewIntent(getIntent())) {
	    	if (ConfigurationController.isConfigPending(this)) {
		        isPaused = false;
		
		        if (!AppConstants.Versions.feature14Plus)
		            fe.a(this);
		
		        // Both clocks are read here on the calling thread, so SessionStatsRunnable gets
		        // the moment of resume rather than the moment it runs.
		        final long sessionResumedTime = System.currentTimeMillis();
		        final long elapsedRealtime = SystemClock.elapsedRealtime();
		
		        v.c(new SessionStatsRunnable(this,
		            sessionResumedTime,
		            elapsedRealtime));
		
		        if (browserController != null) {
		            GeckoNetworkManager.b()
		                .a(this);
		        }
	    	}
    	}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // onCreate reads this back to tell whether the activity was in the background when it was
        // saved.
        outState.putBoolean("inBackground", isPaused);
    }

    /**
     * These two interface methods have empty bodies.
     */
    @Override
    public final void a(hj tab, String content) {
    }
    
    @Override
    public final void a_(String content) {
    }

    protected final void updateDesktopMode(final np tab) {
        setDesktopModeChecked(tab.N());
    }

    /**
     * Only the row at adapter position 2 is touched; if that row is not laid out,
     * findViewHolderForAdapterPosition returns null, the dereference throws, and the catch leaves
     * the checkbox unchanged.
     */
    protected final void setDesktopModeChecked(boolean checked) {

        try {
            RecyclerView.ViewHolder item = tabList.findViewHolderForAdapterPosition(2);

            ((CheckBox) item
                .itemView
                .findViewById(R.id.secondswitch)).setChecked(checked);
        } catch (Throwable ex_) {
        }
    }

    /**
     *    SETTINGS MENU OPTIONS
     **/
    
    protected static boolean setDesktopMode(boolean enabled) {
        // Returns false and sends nothing when Tabs.d().b() gives no tab. Otherwise it broadcasts
        // DesktopMode:Change with JSON such as {"desktopMode":true,"tabId":5} and returns true.
        final np tab = Tabs.d().b();
        if (tab == null) {
            return false;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("desktopMode", enabled);
            json.put("tabId", tab.b());
        } catch (JSONException e) {
        }
        GeckoAppShell.a(GeckoEvent.createBroadcastEvent("DesktopMode:Change", json.toString()));
        return true;
    }
    
    private void addBookmark(String url, String title) {
    	
    	// The folder comes from AppHelpers.p(); when c_2.b(url) is true, the page title is
    	// replaced by the bookmark_home_page_title string.
    	BookmarkDirDB parentFolder = com.syviria.mobikid.utils.AppHelpers.p();
		if (c_2.b(url))
			title = getResources().getString(R.string.bookmark_home_page_title);

		// The three actions carry codes 1, 3 and 2 with the folder, the title and the URL, and go
		// to browserController.openTabs as a single batch.
		BrowserAction[] action_placebookmark = {
				new BrowserAction(1, parentFolder),
				new BrowserAction(3, title),
				new BrowserAction(2, url)
		};

    	browserController.openTabs(action_placebookmark);
    }
    
    /**
     * END SETTINGS MENU OPTIONS
     */

    /*
     * 	EVENT LISTENERS
     */

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new GlobalLayoutListener(this);

    /**
     * Field initializers run before onCreate, so each listener object below already exists when
     * onCreate registers it.
     */
    private ct geckoThreadEventListener = new ProfilePrefsProvider(this);

    private org.mozilla.gecko.v geckoTabsListener = new BrowserActivityDelegate(this, this);

    private oh tabsEventListener = new TabEventHandler(this);

    // Click listeners:
    private View.OnClickListener backClickListener = new ToolbarClickListener(this);

    private View.OnClickListener forwardClickListener = new SecondaryClickListener(this);

    private View.OnClickListener bookmarkClickListener = new TertiaryClickListener(this);

    private View.OnClickListener pageActionClickListener = new ToolbarClickListener2(this);

    private PositionCallback tabActionListener = new MenuActionListener(this);

    /**
     * Receives the first event list registered in onCreate (Bookmark:Insert through Gecko:Exited).
     */
    private org.mozilla.gecko.util.j geckoThreadListener = new BrowserMessageListener(this);

    /**
     * Receives the second event list (Image:SetAs through RuntimePermissions:Prompt).
     */
    private org.mozilla.gecko.util.p geckoEventListener = new NativeMessageListener(this);

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new DefaultModePrefListener(this);
    
    /**
     * END EVENT LISTENERS
     */

    /*
     * 	LISTENER ACTIONS
     */

    static void insertBookmark(BrowserActivity activity, JSONObject message) throws JSONException {
        // JSONObject.getString throws a JSONException when "url" or "title" is missing, so no
        // bookmark is added in that case.
        activity.addBookmark(message.getString("url"), message.getString("title"));
    }

    /**
     * This version checks each step for null before touching the checkbox at position 2; a
     * Throwable from any remaining step is dropped.
     */
    static void syncDesktopModeCheckBox(BrowserActivity activity, np tab) {
        try {
            if (activity.browserController != null && activity.tabList != null && activity.tabAdapter.getItemCount() > 0) {
                RecyclerView.ViewHolder item = activity.tabList.findViewHolderForAdapterPosition(2);
                if (item != null) {
                    CheckBox desktopModeBox = (CheckBox) item.itemView.findViewById(R.id.secondswitch);
                    if (desktopModeBox != null) {
                        desktopModeBox.setChecked(tab.N());
                    }
                }
            }
        } catch (Throwable ex_) {
        }
    }

    // Saves the image at the given URL (or data URI) to the gallery and offers to set it as something.
    static void setImageAs(BrowserActivity activity, NativeJSObject message) {
        final String src = message.getString("url");
        // A data URI is decoded in place; any other src is fetched over the network with
        // java.net.URL.
        final boolean isDataURI = src.startsWith("data:");
        ByteArrayOutputStream os = null;
        InputStream is = null;
        try {
            final Bitmap image;
            if (isDataURI) {
                // Everything after the first comma is Base64-decoded; for
                // "data:image/png;base64,XYZ" that is "XYZ". With no comma, indexOf returns -1 and
                // substring(0) passes the whole string.
                final int dataStart = src.indexOf(",");
                image = org.mozilla.gecko.gfx.a_2.a(Base64.decode(src.substring(dataStart + 1), Base64.DEFAULT));
            } else {
                // The remote body is read into memory in 4192-byte chunks until read returns -1,
                // then decoded as a whole.
                final byte[] buf = new byte[4192];
                os = new ByteArrayOutputStream();
                is = new URL(src).openStream();
                int byteRead;
                while ((byteRead = is.read(buf)) != -1) {
                    os.write(buf, 0, byteRead);
                }
                image = org.mozilla.gecko.gfx.a_2.a(os.toByteArray());
            }

            if (image != null) {
                final File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // mkdirs returns false when the directory already exists, so failure is reported
                // only if the path is also not a directory afterward.
                if (!picturesDir.mkdirs() && !picturesDir.isDirectory()) {
                    Toast.makeText(activity, R.string.image_save_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                // insertImage returns null when the MediaStore insert fails, and that is reported
                // as a save failure.
                final String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, null, null);
                if (path == null) {
                    Toast.makeText(activity, R.string.image_save_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                // An ATTACH_DATA chooser for the saved image is opened through j_2.a, with a
                // ResultDeleteCallback built from the same intent.
                final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(path));

                j_2.a(activity, Intent.createChooser(intent, activity.getString(R.string.set_image_as_title)),
                        new ResultDeleteCallback(activity, intent));
            } else {
                Toast.makeText(activity, R.string.image_load_failed, Toast.LENGTH_SHORT).show();
            }
        } catch (OutOfMemoryError ome) {
            Toast.makeText(activity, R.string.image_load_failed, Toast.LENGTH_SHORT).show();
        } catch (IOException ioe) {
            Toast.makeText(activity, R.string.image_load_failed, Toast.LENGTH_SHORT).show();
        } finally {
            // Both streams are closed whichever branch ran; an exception thrown while closing is
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    static void clearHistory(BrowserActivity activity, boolean clearSearchHistory) {
        // The database handle is fetched on the calling thread, and the clearing itself is handed
        // to ClearDataRunnable together with clearSearchHistory.
        final org.mozilla.gecko.db.x db = iz.a(activity).a();
        v.c(new ClearDataRunnable(activity, db, clearSearchHistory));
    }

    static void setFullScreen(BrowserActivity activity, boolean fullScreen, NativeJSObject message) {
        try {
            if (activity.browserController != null) {
                // rootElement is read from the message only when entering full screen; leaving
                // full screen always passes false.
                boolean rootElement = fullScreen ? message.getBoolean("rootElement") : false;
                activity.browserController.refreshView(fullScreen, rootElement);
            }
        } catch (Throwable ex_) {
        }
    }

    static void goBack(BrowserActivity activity) {
        // Does nothing without browserController. The current tab comes from
        // BrowserApp2.getCurrentTab(), and the drawer closes even when there is no tab.
        if (activity.browserController != null) {
            np tab = BrowserApp2.getCurrentTab();
            if (tab != null) {
                tab.G();
            }
            activity.closeDrawer();
        }
    }

    static void readContentState(BrowserActivity activity, JSONObject message) {
        try {
            message.getInt("state");
        } catch (Throwable ex_) {
        }
    }

    static void updateBookmarkButton(BrowserActivity activity, np tab) {
        // The button's selected state mirrors AppHelpers.f for the tab's URL; toggleBookmark reads
        // that state to choose between removing and adding.
        boolean bookmarked = com.syviria.mobikid.utils.AppHelpers.f(tab.f());
        activity.bookmarkButton.setSelected(bookmarked);
    }

    static void goForward(BrowserActivity activity) {
        if (activity.browserController != null) {
            np tab = BrowserApp2.getCurrentTab();
            if (tab != null) {
                tab.J();
            }
            activity.closeDrawer();
        }
    }

    static void updateNavigationButtons(BrowserActivity activity, np tab) {
        // Forward follows tab.I() and back follows tab.F(); saveHistory makes its decision from
        // these same two calls.
        activity.forwardButton.setEnabled(tab.I());
        activity.backButton.setEnabled(tab.F());
    }

    // Removes the bookmark of the selected tab if it is bookmarked, else bookmarks it.
    static void toggleBookmark(BrowserActivity activity) {
        if (activity.browserController != null) {
            np tab = BrowserApp2.getCurrentTab();
            if (tab != null) {
                String url = tab.f();
                String title = tab.i();
                // The choice rests on the button's selected state, not on a fresh lookup; removal
                // finds the BookmarkDB row through AppHelpers.g(url).
                if (activity.bookmarkButton.isSelected()) {
                    BookmarkDB bookmark = com.syviria.mobikid.utils.AppHelpers.g(url);
                    activity.browserController.removeBookmark(bookmark);
                } else {
                    activity.addBookmark(url, title);
                }
                activity.closeDrawer();
            }
        }
    }

    static void updatePageActionButton(BrowserActivity activity, np tab) {
        // Enabled only when tab.r() is non-null and UiUtils.isUrlValid returns false for the tab's
        // URL.
        activity.pageActionButton.setEnabled(tab.r() != null && !UiUtils.isUrlValid(tab.f()));
    }

    static void openPageActions(BrowserActivity activity) {
        if (activity.browserController != null) {
            // Shows the door hanger through the browser view, then closes the drawer, only when
            // browserController exists.
            activity.browserController.browserView.showDoorHanger();
            activity.closeDrawer();
        }
    }

    static void reloadTab(BrowserActivity activity, np tab) {
        try {
            // Any Throwable from tab.B() is dropped.
            tab.B();
        } catch (Throwable ex_) {
        }
    }

    static void openHomePage(BrowserActivity activity) {
        // Opens the same fixed start-page URL that startSession uses, passing false and true as
        // createTab's two flags.
        activity.browserController.createTab("http://www.google.com", false, true);
    }

    // Stores the tab's page in the history unless it repeats the tab's last entry.
    static void saveHistory(BrowserActivity activity, np tab) {
        // Only non-empty URLs for which UiUtils.isUrlValid is false are recorded.
        if (!TextUtils.isEmpty(tab.f()) && !UiUtils.isUrlValid(tab.f())) {
            HistoryDB lastEntry;
            if (tab != null) {
                // The ActiveAndroid query fetches this tab's newest history row, the highest _id
                // with a matching TabID.
                lastEntry = new Select().from(HistoryDB.class).where("TabID == ?", tab.b())
                        .orderBy("_id DESC").limit(1).executeSingle();
            } else {
                lastEntry = null;
            }
            // The URL comparison ignores case; without a previous row for the tab, the page counts
            // as a new URL.
            boolean sameUrl = lastEntry != null ? tab.f().equalsIgnoreCase(lastEntry.getUrl()) : false;
            boolean cannotGoBack = !tab.F();
            boolean canGoForward = tab.I();
            // A row is saved when the URL differs from the last one or the tab cannot go back, and
            // only when the tab cannot go forward. Example: the last row is X and the tab shows X
            // with back available, so nothing is saved; showing Y, a row is saved.
            if ((!sameUrl || cannotGoBack) && !canGoForward) {
                HistoryDB entry = new HistoryDB();
                entry.setTime(DateHelper.getCurrentDate());
                entry.setTitle(tab.i());
                entry.setUrl(tab.f());
                entry.setTabId(tab.b());
                try {
                    // A failed save is dropped, so history simply lacks that entry.
                    entry.save();
                } catch (Throwable ex_) {
                }
            }
        }
    }

    static void showHome(BrowserActivity activity) {
        activity.browserController.addFragment(new BrowserCardsFragment(), null);
    }

    // Adds the search engine's safe search parameter to search URLs that lack it.
    static void enforceSafeSearch(BrowserActivity activity, np tab) {
        String safeUrl = null;
        String url;
        // A null tab or URL becomes "", and no engine branch then changes anything.
        if (tab != null && tab.f() != null) {
            url = tab.f();
        } else {
            url = "";
        }
        // Rewriting happens only while AppHelpers.isSafeSearchOn is true. Google and Bing are
        // matched by host prefix, and Yahoo and DuckDuckGo by a substring of the host.
        if (com.syviria.mobikid.utils.AppHelpers.isSafeSearchOn(activity)) {
            String host = HostUtils.getHost(url);
            if (host != null) {
                if (host.startsWith("www.google") || host.startsWith("google")) {
                    // Each branch requires a non-zero queryStart, the engine name earlier in the
                    // URL than queryStart, a '?' or '=' somewhere in the URL, and no copy of the
                    // engine's parameter at or after queryStart. Only then is the parameter
                    // appended to the end of the URL.
                    int queryStart = Math.abs(com.syviria.mobikid.utils.AppHelpers.e(url));
                    if (queryStart != 0 && url.indexOf("google") < queryStart && (url.contains("?") || url.contains("="))
                            && url.indexOf("&safe=active", queryStart) == -1) {
                        // Example: a search URL ending in "?q=cats" becomes one ending in
                        // "?q=cats&safe=active".
                        safeUrl = url + "&safe=active";
                    }
                } else if (host.startsWith("www.bing") || host.startsWith("bing")) {
                    int queryStart = Math.abs(com.syviria.mobikid.utils.AppHelpers.e(url));
                    if (queryStart != 0 && url.indexOf("bing") < queryStart && (url.contains("?") || url.contains("="))
                            && url.indexOf("&adlt=strict", queryStart) == -1) {
                        safeUrl = url + "&adlt=strict";
                    }
                } else if (host.contains("search.yahoo") || host.contains("www.search.yahoo")) {
                    int queryStart = Math.abs(com.syviria.mobikid.utils.AppHelpers.e(url));
                    if (queryStart != 0 && url.indexOf("yahoo") < queryStart && (url.contains("?") || url.contains("="))
                            && url.indexOf("&vm=r", queryStart) == -1) {
                        safeUrl = url + "&vm=r";
                    }
                } else if (host.contains("duckduckgo.com") || host.contains("www.duckduckgo.com")) {
                    int queryStart = Math.abs(com.syviria.mobikid.utils.AppHelpers.e(url));
                    if (queryStart != 0 && url.indexOf("duckduckgo") < queryStart && (url.contains("?") || url.contains("="))
                            && url.indexOf("&kp=1", queryStart) == -1) {
                        safeUrl = url + "&kp=1";
                    }
                }
            }
        }
        // A rewritten URL is loaded through TabLoadRunnable with both the old and the new URL.
        // Because the parameter test skips URLs that already carry the parameter, running this
        // method on the new URL appends nothing further.
        if (safeUrl != null) {
            v.a(new TabLoadRunnable(activity, url, safeUrl, tab, activity.browserController));
        }
    }

    static void toggleDesktopMode(BrowserActivity activity) {
        try {
            // Sets the mode opposite to N() on the selected tab; with no selected tab the
            // NullPointerException is caught and nothing changes.
            setDesktopMode(!Tabs.d().b().N());
        } catch (Throwable ex_) {
        }
    }

    static void showBookmarks(BrowserActivity activity) {
        if (activity.browserController != null) {
            // Calls browserController.openDownloads(null) only when browserController exists.
            activity.browserController.openDownloads(null);
        }
    }

    static void showPreferences(BrowserActivity activity) {
        if (activity.browserController != null) {
            activity.browserController.addFragment(new SettingsPagerFragment(), null);
        }
    }

    static void postUiUpdate(BrowserActivity activity) {
        // Hands FinishIfNotRunningRunnable to runOnUiThread, so callers on other threads reach the
        // UI thread.
        activity.runOnUiThread(new FinishIfNotRunningRunnable(activity));
    }

    // Restores the previous session or opens the start page once Gecko is ready.
    static void startSession(BrowserActivity activity) {
        // Called after onCreate has set shouldRestoreSession and restoringActivity. A URL from the
        // intent counts as external when it is present and c_2.c returns false.
        activity.sessionStarted = true;
        activity.sessionHelper.handlingIntents = true;
        final ContextUtils.SafeIntent intent = new ContextUtils.SafeIntent(activity.getIntent());
        final String action = intent.getAction();
        String passedUri = UiUtils.getIntentUrl(intent);
        if (TextUtils.isEmpty(passedUri)) {
            passedUri = null;
        }
        final boolean isExternalURL = passedUri != null && !c_2.c(passedUri);

        // menuDialog is created only here, so onBackPressed sees null before this method runs.
        activity.menuDialog = new bx(activity);

        if (!activity.restoringActivity) {
            String restoreMessage = null;
            // Restore data is fetched only when a restore was requested. If getSessionJson throws,
            // the restore flag is cleared and the broadcast carries null, so the start tab is
            // created below.
            if (activity.shouldRestoreSession) {
                try {
                    restoreMessage = activity.getSessionJson(isExternalURL);
                } catch (Throwable e) {
                    activity.shouldRestoreSession = false;
                    restoreMessage = null;
                }
            }
            GeckoAppShell.a(GeckoEvent.createBroadcastEvent("Session:Restore", restoreMessage));
        }

        // An external URL is handed to runWhenTabQueueReady, wrapped in a BookmarkOpenRunnable;
        // otherwise the start page opens only when nothing is being restored. Tabs.d().a(null,
        // oj.RESTORED) is called in both cases.
        if (isExternalURL) {
            Tabs.d().a(null, oj.RESTORED);
            activity.sessionHelper.runWhenTabQueueReady(new BookmarkOpenRunnable(activity, action, passedUri, intent), activity);
        } else {
            if (!activity.restoringActivity && !activity.shouldRestoreSession) {
                activity.browserController.createTab("http://www.google.com", true, true);
            }
            Tabs.d().a(null, oj.RESTORED);
        }
    }

    static boolean isActivityDestroyed(BrowserActivity activity) {
        // Activity.isDestroyed exists from API 17 (JELLY_BEAN_MR1); earlier versions fall back to
        // isFinishing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isDestroyed() : activity.isFinishing();
    }

    /*
     * 	END LISTENER ACTIONS
     */

    final String getSessionJson(final boolean isExternalURLIntent) throws Exception {
        // Throws when iz.a(this).a(false) returns null. startSession calls this only while
        // shouldRestoreSession is true, so on that path the session is always rebuilt.
        try {
            String sessionString = iz.a(this)
                .a(false);

            if (sessionString == null) {
                throw new Exception("Could not read from session file");
            }

            if (shouldRestoreSession) {
                // Rebuild the saved session as a single window holding the readable tabs.
                final JSONArray tabs = new JSONArray();
                final JSONObject windowObject = new JSONObject();
                
                ClosedTabRestorer startupSessionParser =
                    new ClosedTabRestorer(this, isExternalURLIntent, tabs, windowObject);
                
                // ClosedTabRestorer fills tabs and windowObject from the stored string; if it
                // yields zero tabs, an exception is thrown instead of restoring an empty window.
                startupSessionParser.a(sessionString);
                
                if (tabs.length() > 0) {
                    windowObject.put("tabs", tabs);
                    // The result has the shape {"windows":[window]}, with the collected tabs under
                    // the window's "tabs" key.
                    sessionString = new JSONObject().put("windows",
                        new JSONArray()
                            .put(windowObject))
                        .toString();
                } else {
                    throw new Exception("No tabs could be read from session file");
                }
            }

            final JSONObject allSessions = new JSONObject();
            // The session JSON is nested as a string value, giving
            // {"sessionString":"{\"windows\":[...]}"}.
            allSessions.put("sessionString", sessionString);

            return allSessions.toString();
        } catch (JSONException e) {
            // A JSONException is rethrown as a plain Exception carrying the same message.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * This fetches the version code for the application
     *
     * @return the version code of the application
     **/
    private int getVersionCode() {
        // Stays 0 when the package lookup fails; onCreate compares this with a stored default of
        // 0, so a failed lookup on first run does not by itself force a restore.
        int versionCode = 0;
        try {
            final PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

}
