/*
 * Abstract base for the object that runs an activity's screens and its startup flow. It keeps
 * vrcStack, a stack of ActionCallback fragments that mirrors the support FragmentManager back
 * stack, and a blocked size below which back navigation cannot remove screens. onCreate must run
 * first because it stores the activity, the container id and the preference flags that everything
 * else reads. Startup then runs as tutorial or regulations, splash, cookie info, onInit and
 * onInitEnd. onInitEnd posts MSG_CLOSE_SPLASH_SCREEN through the UI dispatcher, which leads to the
 * permission check or login, then showFirstScreen and What's New. Every change to the stack goes
 * through addFragment or the remove methods, and each one reports the new top through
 * onMenuDisplayChanged.
 */
package com.syviria.framework.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.onboarding.AddKidFragment;
import com.syviria.framework.fragments.onboarding.TutorialFragment;
import com.syviria.framework.fragments.login.PhoneEntryFragment;
import com.syviria.framework.fragments.splash.SplashFragment;
import com.syviria.framework.fragments.navigation.ActivityNavigator;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.R;
import com.syviria.mobikid.TaggedValue;
import com.syviria.mobikid.configs.RegulationsFragment;
import com.syviria.mobikid.language.LanguageFragment;
import com.syviria.mobikid.locale.LocaleOption;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.permission.PermissionFragment;
import com.syviria.mobikid.permission.PermissionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public abstract class FragmentMainManager {

	/**
	 * Name of the private preferences file that getConfigSharedPref opens; the SP_KEY_* keys below
	 * are stored in it.
	 */
	public final static String SHARED_PREFERENCES_MAIN_FILE = "AppConfig";
	/**
	 * Version code saved by saveSPCurrentVersionCode; loadValuesFromSharedPreferences compares it
	 * with the running version to decide on What's New.
	 */
	protected final static String SP_KEY_OLD_VERSION = "LastVersion";
	protected final static String SP_KEY_OTHER_APP_SEEN = "OtherSeen";
	protected final static String SP_KEY_TUTORIAL_SEEN = "TutorialSeen";
	protected final static String SP_KEY_REGULATIONS_ACCEPTED = "RegulationsAccepted";
	protected final static String SP_KEY_COOKIE_INFO_ACCEPTED = "CookiePolicyAccepted";

	public final static String SP_KEY_APP_LANGUAGE = "AppLanguage";

	public final static String SP_KEY_ALLOWED_APPS_COMPLETED = "ConfigAllowedApps";
	public final static String SP_KEY_CONFIGURATION_TIME = "ConfigTime";
	public final static String SP_KEY_CONFIGURATION_STEP = "ConfigStep";
	public final static String SP_KEY_RUN_CONFIGURATION = "ConfigDone";

	/**
	 * The only message code that onHandleMessageOnUIThread handles; onInitEnd posts it, possibly
	 * delayed.
	 */
	protected final static int MSG_CLOSE_SPLASH_SCREEN = 0;
	
	protected final static String tag = "FragmentMainManager";
	public final static boolean  showDebug = FrameworkConfig.DEBUG;
	
	public FragmentActivity vrcActivity;
	protected MessageDispatcher vrcDispatcherUI;
	/**
	 * Set up in the field initializer, which runs before the constructor body, so it is already
	 * non-null when the constructor hands it to attachToMainLooper.
	 */
	protected MessageListener     l_listenerDispatcher = new UiHandlerCallback(this);

	/**
	 * Passed to DialogLauncher as the listener of the cookie-policy dialog in showCookieInfo.
	 */
	protected DialogCallback            l_listenerDialogCookiePolicy = new CookieDialogListener(this);

	/**
	 * Stays false until showFirstScreen runs; onNewIntent passes its negation as isToTranslate, so
	 * intents are translated only during startup.
	 */
	protected boolean vrcInitializationEnded;

	/**
	 * Only ever set to false in this class; showCookieInfo shows its dialog only when it is true.
	 */
	protected boolean vrcShowCookieInfo;
	protected boolean vrcShowTutorial;
	/**
	 * Set true by loadValuesFromSharedPreferences when regulations were not accepted; both
	 * showTutorial and showRegulation check it, and nothing here resets it to false.
	 */
	protected boolean vrcShowRegulations;
	protected boolean vrcShowWhatsNew;

	protected NetworkConnectivity vrcNetwork;
	protected ActivityNavigator vrcIntentReader;

	
	/**
	 * elapsedRealtime of the last "press back again" toast; starts at 0.
	 */
	protected long vrcExitToastTime;
	/**
	 * Screens in the order they were added, top = visible; it is guarded by
	 * vrcStackSynchronization and set to null by onDestroy.
	 */
	protected Stack<ActionCallback> vrcStack;
	protected final Object vrcStackSynchronization = new Object();
	protected int vrcBlockedStackSize = 0;      // all screens from stack up to this size cannot be removed by goBack
	/**
	 * Container view id used by add and replace in addFragment.
	 */
	protected int vrcLayoutToAddFragmentsResId;
	/**
	 * Assigned by loadValuesFromSharedPreferences; each saveSP* method does nothing while it is
	 * still null.
	 */
	protected SharedPreferences vrcSharedPreferencesMainConfig ;

	// test for splash screen
	protected long vrcInitStartElapsedTime;
	
	/**
	 * If this returns false, onInitStart calls onInitEnd at once; if it returns true, the splash
	 * stays until onInitEnd is called by other code.
	 */
	public abstract boolean onInit(FragmentActivity activity, boolean showSplashScreen);
	public abstract void onPause();
	public abstract void onResume();
	public abstract void setApplications( HashMap<String, AppEntry>vrpApplications );
	public abstract HashMap<String, AppEntry> getApplications();
	public abstract UsageStore getDatabase();
	public abstract NetworkConnectivity getNetwork();
	public abstract RequestQueue getQueue();
	public abstract void showAuthentication( ActionResult vparResult );
	public abstract void showRegisterDB(ActionResult... vparResults );
	
	public abstract void showRegisterSMS( ActionResult... vrpResults );
	public abstract void showRegisterPromoCode( ActionResult... vrpResults );
	public abstract void showRegisterPaymentMethod( ActionResult... vrpResults );
	
	public abstract void showRegisterScreen( FragmentActivity activity, ActionResult result );
	public abstract void showRemindPasswordScreen( FragmentActivity activity, ActionResult result );
	
	/**
	 * The three getters below may return null; callers then skip the screen (What's New saves the
	 * version, regulations return false, login falls back to onLoginFinished).
	 */
	protected abstract ActionCallback  getWhatsNewFragment(ActionResult parameter );
	protected abstract RegulationsFragment getRegulations(ActionResult parameter);
	public abstract PhoneEntryFragment getLoginScreen(ActionResult parameter);
		
	protected abstract void onDispose();
	/**
	 * Called after each stack change, with isBack false on add and true on removal; it can receive
	 * null when the stack empties, and its exceptions are swallowed by the callers.
	 */
	protected abstract void onMenuDisplayChanged(ActionCallback sender, boolean isBack);
	protected abstract void onShowMainScreen(FragmentActivity activity, ActionResult parameter );
	public abstract void closeApplication(boolean vparShowQuestion );
	public abstract void hideKeyboard(View vparToken );
	
	protected static SharedPreferences getConfigSharedPref( Context context )
	{
		return context.getSharedPreferences(SHARED_PREFERENCES_MAIN_FILE, Activity.MODE_PRIVATE);
	}
	
	/**
	 * The configuration activity must implement ConfigurationHost and any other activity
	 * MainManagerProvider; otherwise the cast throws ClassCastException.
	 */
	public static FragmentMainManager getMainManager( Activity activity )
	{
		if ( ConfigurationController.isConfigurationActivity( activity ) )
		{
			return ( (ConfigurationHost)activity).getConfig();
		}
		
		return ((MainManagerProvider)activity).getMainManager();
	}
	
	/**
	 * The dispatcher is attached to the main looper, so posted messages are handled on the UI
	 * thread; vrcActivity stays null until onCreate.
	 */
	public FragmentMainManager(ActivityNavigator vrpIntentReader) {
		vrcInitializationEnded = false;
		vrcDispatcherUI = MessageDispatcher.attachToMainLooper(tag, showDebug, l_listenerDispatcher);
		
		vrcStack = new Stack<ActionCallback>();

		vrcShowCookieInfo = false;
		vrcShowTutorial  = false;
		vrcShowRegulations = false;
		vrcShowWhatsNew = false;
	
		vrcSharedPreferencesMainConfig = null;
		vrcIntentReader = vrpIntentReader;
		
		vrcNetwork = null;
		vrcExitToastTime = 0;
	}
	
	public boolean addFragment( ActionCallback vparCallback, ActionResult vparParameter ) {		
		return addFragment(vparCallback, vparParameter, false );
	}
	
	/**
	 * Delivers the parameter to the callback, adds or replaces the fragment in the container, and
	 * pushes it on vrcStack, all under the stack lock. The callback must be a Fragment and
	 * onCreate must already have run, or the thrown exception makes this return false without a
	 * menu update.
	 */
	public boolean addFragment( ActionCallback vparCallback, ActionResult vparParameter, boolean vparReplace ) {	
		synchronized (vrcStackSynchronization) {
			try
			{
				// Hides the keyboard before the screen changes so it does not stay open over the
				// new fragment.
				this.hideOnScreenKeyboard();
				Fragment fragment = (Fragment)vparCallback;
				FragmentTransaction transaction = 
						vrcActivity.getSupportFragmentManager().beginTransaction();
				// The parameter, null included, reaches the callback before the transaction is
				// committed.
				vparCallback.onActionResult( vparParameter ); 
				if (vparReplace) {
					// Replace detaches the fragments already in the container from view, but
					// vrcStack still holds them.
					transaction.replace( vrcLayoutToAddFragmentsResId, 
										fragment , fragment.getClass().getName() );
				}else {
					transaction.add( vrcLayoutToAddFragmentsResId , fragment, fragment.getClass().getName() );					
				}
				// One back-stack entry per call, named by class, keeps the FragmentManager entry
				// count in step with vrcStack.
				transaction.addToBackStack( fragment.getClass().getName() );
				vrcStack.add( vparCallback );
					
				// Allowing state loss lets screens be pushed after onSaveInstanceState without an
				// IllegalStateException; the change can be lost if the activity is restored.
				transaction.commitAllowingStateLoss();
			}catch( Throwable e )
			{
				if ( showDebug )
				{
					new StringBuilder("error in addFragemnt ").append(vparCallback).append(" parameter = ").append(vparParameter);
				}
				return false;
			}
				
			// A failure in the menu callback is ignored and the add still counts as successful.
			try
			{
				onMenuDisplayChanged( vparCallback, false );
			}catch( Throwable e )
			{
				// nothing
			}
		}
		
		return true;		
	}
	
	/**
	 * Protects every screen now on the stack, the top one included, from goBack-style removal.
	 */
	public void blockTopFragment()
	{
		this.setBlockedStackSize( this.getCurrentStackSize() );
	}
	
	/**
	 * Returns true only when it opened the permission screen. The condition reads as missing ||
	 * (optional && !alreadyShown), because && binds tighter than ||.
	 */
	protected boolean checkShownPermissionCheck(boolean isTutorial, boolean isSplasfinished)
	{
		if (PermissionManager.isRuntimeSupported()==false)
		{
			return false;
		}
		
		boolean missingPermissions = PermissionManager.hasRequiredGroups( this.vrcActivity );
		boolean showRecomendations = PermissionManager.hasOptionalGroups( this.vrcActivity );
		boolean alreadyShown = PermissionManager.isRecommendShown( this.vrcActivity );
		
		// missing permissions always show the check, recommendations only once
		if ( missingPermissions || showRecomendations && !alreadyShown )
		{
			// Marked as shown even when the screen opens because of required groups, so optional
			// groups alone will not bring it back later.
			PermissionManager.setRecommendShown(this.vrcActivity, true );
			
			showPermisssionCheck(isTutorial, isSplasfinished );
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns null when the package manager is missing or the lookup throws.
	 */
	public PackageInfo getAppPackageInfo( FragmentActivity activity )
	{
		PackageManager packageManager;
		try {
			packageManager = activity.getPackageManager();
			if ( packageManager != null ) {
				return packageManager.getPackageInfo(activity.getPackageName(), 0);
			}
		} catch (Throwable e) {

		}
		
		return null;
		
	}
	
	/**
	 * Falls back to 1 when the package info cannot be read, so a stored LastVersion above 1 then
	 * never triggers What's New.
	 */
	public int getAppVersionCode( FragmentActivity activity )
	{
		PackageInfo packageInfo = this.getAppPackageInfo(activity);
				
		return packageInfo != null ? packageInfo.versionCode : 1;
	}
	
	
	public int getBlockedStackSize() {
		return this.vrcBlockedStackSize;
	}
	
	/**
	 * Reports 0 after onDestroy has set the stack to null.
	 */
	public int getCurrentStackSize() {
		synchronized (vrcStackSynchronization) {
			return vrcStack != null ? vrcStack.size() : 0;
		}
	}
	
	/**
	 * The permission screen takes precedence; regulations are offered only when it was not opened,
	 * and showRegulation itself adds nothing once they were accepted.
	 */
	public void goToTutorialNextScreen() {
		if ( !checkShownPermissionCheck(true, false ) )
		{		
			showRegulation(vrcActivity,null );
		}
	}
	
	/**
	 * Uses the window token of the focused view; with no focus there is nothing to hide.
	 */
	public void hideOnScreenKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) vrcActivity
														.getSystemService(Context.INPUT_METHOD_SERVICE);
			View editView = vrcActivity.getCurrentFocus();
			if (editView != null) {
				imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
			}
		} catch (Exception e) {
		}// blind catch . protect if font app focused editview for hiding
	}
	
	/**
	 * Resets three flags, stores the preferences for the save methods, and sets the flags again
	 * from the stored keys.
	 */
	public void loadValuesFromSharedPreferences( FragmentActivity activity ) {
	
		vrcShowWhatsNew = false;
		vrcShowCookieInfo = false;
		vrcShowTutorial = false;
		SharedPreferences spGlob = getConfigSharedPref( activity );
		vrcSharedPreferencesMainConfig = spGlob;
		if ( spGlob != null  ) {
			int currentVersion = this.getAppVersionCode(activity);
			// The default equals the current version, so a fresh install with no key does not show
			// What's New; a stored 41 with current 42 does.
			if ( spGlob.getInt(SP_KEY_OLD_VERSION, currentVersion) < currentVersion )
			{
				vrcShowWhatsNew = true;
			}

			spGlob.getBoolean(SP_KEY_COOKIE_INFO_ACCEPTED, false);
		
			if ( spGlob.getBoolean(SP_KEY_TUTORIAL_SEEN, false) == false )
			{
				vrcShowTutorial  = true;
			}
			
			if ( spGlob.getBoolean(SP_KEY_REGULATIONS_ACCEPTED, false) == false )
			{
				vrcShowRegulations  = true;
			}
		}
	}
	
	
	/**
	 * The top screen gets the back press first. Otherwise one screen is popped, and if that leaves
	 * exactly the blocked number of screens the main screen is rebuilt. Example: blocked 1 and
	 * stack 2, so the pop gives 1 and showFirstScreen runs. When the stack size equals the blocked
	 * size nothing is popped, the sizes match and false is returned so the activity handles back.
	 */
	public boolean onBackPressed() {
		if ( vrcStack != null ) {
			synchronized (vrcStackSynchronization) {
				int stackCount = vrcStack.size();
				if (stackCount > 0) {
					if ( vrcStack.peek().onBackPressed() ) {
						return true;
					}
					int newStack = this.removeLastScreenFromBackStack(true);
	
					if (newStack != stackCount ) {						
						if ( newStack == this.getBlockedStackSize() ) {
							this.showFirstScreen(vrcActivity, null );
						}
						
										
						return true;
					}
				}
			}
		}
		return false;		
	}

	/**
	 * The activity is stored first because every later step reads vrcActivity. Preferences are
	 * loaded before intents and language selection depend on the flags.
	 */
	public void onCreate(FragmentActivity activity,
			Intent vparUserIntent, 
			int vparPixHackLayoutContainsScrollView ,
			int vparLayoutToAddFragmentsResId ) {

		vrcActivity 			= activity;
		final boolean isConfigActivity = ConfigurationController.isConfigurationActivity( this.vrcActivity );	
		
		this.vrcLayoutToAddFragmentsResId = vparLayoutToAddFragmentsResId;
		loadValuesFromSharedPreferences(activity);
				
		
		SharedPreferences htcSp = vrcActivity.getSharedPreferences("htcquickbootshared", 0);
		
		// workaround for htc quick boot. This will restart the app in the case of htc quick boot
		if ( htcSp.getBoolean("htcquickbootflag", false) == true )
		{
			// The flag is cleared before the restart so the relaunched process does not restart
			// again.
			final Editor edit = vrcActivity.getSharedPreferences("htcquickbootshared", 0).edit();
			edit.putBoolean("htcquickbootflag", false);
			edit.commit();
			
		    final Intent intent = new Intent(vrcActivity, ConfigurationController.class);
		    intent.setAction("Mobikid Restart");
		    
		    vrcActivity.overridePendingTransition(0,0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    
		    // Finishes, relaunches with the same intent, then ends the process, so nothing after
		    // this block runs in that case.
		    vrcActivity.finish();
            vrcActivity.overridePendingTransition(0, 0);
		    vrcActivity.startActivity(vrcActivity.getIntent());
		    
		    System.exit(0);
		}
		
		// The container id given as vparLayoutToAddFragmentsResId must exist in this layout for
		// the fragment transactions to find it.
		activity.setContentView(vparPixHackLayoutContainsScrollView);		
			
		// Routes the launch intent before any startup screen is shown, with translation forced on.
		tryTranslateIntent( activity, vparUserIntent, true ) ;
		
		// showChangeLanguage is evaluated only in the configuration activity; if it adds the
		// language picker, the rest of startup is left for later.
		if ( false == isConfigActivity || !showChangeLanguage() )
		{
			String langAlreadySelected = AppHelpers.getLanguage(vrcActivity);

			if ( showDebug ) {
				new StringBuilder("USER LANGUAGE - ").append(langAlreadySelected);
			}
			
			LocaleOption lo = AppHelpers.d( langAlreadySelected );

			AppHelpers.a( vrcActivity.getApplicationContext() , lo);
			
			// With regulations pending the tutorial is shown; otherwise startup jumps straight to
			// onRegulationsAccepted, which starts splash and init.
			if ( false == this.showTutorial() )
			{
			    this.onRegulationsAccepted();
			}
		}
		
	}

	/**
	 * Each step has its own try so a failure cannot stop the later ones; vrcActivity is cleared
	 * last because onDispose may still need it.
	 */
	public void onDestroy() {

		try {
			if ( vrcDispatcherUI != null  ) {
				vrcDispatcherUI.release();
				// With the dispatcher set to null, a later onInitEnd posts nothing.
				vrcDispatcherUI = null;
			}
		}catch ( Throwable t )
		{
		}
		
		try
		{
			if ( vrcStack != null )
			{
				vrcStack.clear();
				vrcStack = null;
			}
		}catch ( Throwable t )
		{
		}
		
		
		try
		{
			onDispose();
		}catch ( Throwable t )
		{
			// ignore error
		}
		
		try {
			this.setBlockedStackSize(0);
			if ( vrcStack != null )
			{
				removeAllScreensFromBackStack();
			}
		}catch( Throwable t )
		{
			// ignore error
		}
		
		vrcActivity = null;

	}
	
	
	/**
	 * Closing the splash unblocks the stack and removes the splash from the top. In the
	 * configuration activity a shown permission screen ends the flow here (break leaves the
	 * switch). Otherwise showLoginScreen() with no result goes straight to onLoginFinished.
	 */
	public void onHandleMessageOnUIThread( Message msg ) {
		
		switch( msg.what )
		{
			case MSG_CLOSE_SPLASH_SCREEN:
			{
				this.setBlockedStackSize(0);
				this.removeLastScreenFromBackStack(true);
				if (  ConfigurationController.isConfigurationActivity(vrcActivity) )
				{
					if ( checkShownPermissionCheck(true, true) )
					{
						break;
					}
				}
				
				this.showLoginScreen();
			}
		
		}	
	}
	
	/**
	 * Keeps the splash up for at least one second when FeatureFlags.enabled is set. Example: 300
	 * ms of init gives a 700 ms delay, while 1500 ms gives -500 and an immediate message. When the
	 * flag is off, -1 minus elapsed is never positive, so the message is always sent at once.
	 */
	public void onInitEnd(FragmentActivity activity) {
		
		// test for splash screen
		final long elapsed = SystemClock.elapsedRealtime() - vrcInitStartElapsedTime;
		
		if ( showDebug )
		{
			new StringBuilder("Initing time = ").append(elapsed);
		}	
		
		final long minimumShowTime =  FeatureFlags.enabled ? 1000 : -1;
		
		final long nextExpectedTime = minimumShowTime - elapsed;
		
		
		if ( vrcDispatcherUI != null  ) {
			if (nextExpectedTime > 0)
			{
				vrcDispatcherUI.sendEmptyMessageDelayed( MSG_CLOSE_SPLASH_SCREEN , nextExpectedTime );
			}else
			{
				vrcDispatcherUI.sendEmptyMessage( MSG_CLOSE_SPLASH_SCREEN );
			}
		}	
	}
	
	public void onInitStart(FragmentActivity activity, boolean showSplash) {
		
		 // Taken before onInit so the measured time includes the whole initialization.
		 vrcInitStartElapsedTime = SystemClock.elapsedRealtime();	
		 
		 if ( this.onInit(activity, showSplash) == false )
		 {
			 this.onInitEnd(activity);
		 }
	
	}
	
	
	
	/**
	 * If the tutorial opens, the first screen is not built here.
	 */
	public void onLoginFinished() {
		
		if (this.showTutorial() == false )
		{
			this.showFirstScreen(vrcActivity, null );			
		}

	}

	public void onNewIntent(FragmentActivity activity, Intent vparIntent) {

		tryTranslateIntent( activity, vparIntent, !vrcInitializationEnded );
		
	}
	
	/**
	 * The block is cleared before the pop so the tutorial or regulations screen on top can be
	 * removed. When nothing is on the stack the pop does nothing and an empty transaction is
	 * committed.
	 */
	public void onRegulationsAccepted() {
		
		this.setBlockedStackSize(0);
		this.removeLastScreenFromBackStack(true);
		this.saveSPRegulations(true);
		boolean showSplash = this.showSplashScreen(vrcActivity);
		
		// If the cookie dialog opens, onInitStart is not called from here.
		if ( showCookieInfo(vrcActivity, showSplash) == false )
		{
			this.onInitStart(vrcActivity, showSplash);		
		}
				
	}
	
	/**
	 * Removes every screen above the blocked size in one transaction. Example: stack 5 and blocked
	 * 2 pop and remove 3 screens. Only when the block is 0 are the FragmentManager back-stack
	 * entries cleared too.
	 */
	public void removeAllScreensFromBackStack() {
	
		if (showDebug) {
			new StringBuilder("removeAllScreensFromBackStack -  stack size : ").append(vrcStack.size())
					.append(" blocked stack size : ").append(this.getBlockedStackSize());
		}


		synchronized (this.vrcStackSynchronization) {
			FragmentManager supportFrgmentManager = vrcActivity.getSupportFragmentManager();
			
			if ( showDebug )
			{
				new StringBuilder("removeAllScreensFromBackStack -  stack size : ")
						.append(supportFrgmentManager.getBackStackEntryCount());
			}
			
			FragmentTransaction passWorkReseterTransaction
									= supportFrgmentManager.beginTransaction();
			
			
			int sizeToStart = this.getCurrentStackSize()
					- this.getBlockedStackSize();
			
			for ( int i = 0 ; i < sizeToStart; i++ ) {
				Fragment screenFr = (Fragment) vrcStack.pop();
				passWorkReseterTransaction.remove(screenFr);
				
				if (showDebug) {
					new StringBuilder("remove fragment : ").append(screenFr.toString());
				}
				
			}		

			passWorkReseterTransaction.commitAllowingStateLoss();

			if (this.getBlockedStackSize() == 0) {

				try {
					// popBackStack is asynchronous, so the entry count stays the same during the
					// loop and it queues one pop per entry; executePendingTransactions then runs
					// them.
					for ( int i = 0 ; i < supportFrgmentManager.getBackStackEntryCount(); i++ )
					{
						supportFrgmentManager.popBackStack();
					}

				} catch (Throwable t) {
					// ignore it

				}
				supportFrgmentManager.executePendingTransactions();

			}

			// The new top is reported as a back change; nothing is reported when the stack is
			// empty.
			ActionCallback currentScreen = (vrcStack.size() > 0) ? vrcStack
					.peek() : null;

			if ( currentScreen != null )
			{
				
				try {
					this.onMenuDisplayChanged(currentScreen, true );

				} catch (Throwable t) {

				}
				
			}
			
		}
	
		
	}
	/**
	 * Uses the state-loss-tolerant commit.
	 */
	public int removeLastScreenFromBackStack(boolean vpcPopBackStack) {
		return removeLastScreenFromBackStack(vpcPopBackStack, true);
	}
	
	/**
	 * Pops one screen only when the FragmentManager back stack and vrcStack are both non-empty and
	 * vrcStack is larger than the blocked size. A plain commit after the state has been saved
	 * throws, and the exception is swallowed. vrcStack must be non-null, because the final size is
	 * read outside the try. Callers compare the returned size with the old one to see whether
	 * anything was removed.
	 */
	public int removeLastScreenFromBackStack(boolean vpcPopBackStack, boolean specialConfig) {
	
		try {
			FragmentManager supportFrgmentManager = vrcActivity.getSupportFragmentManager();
		
			final int backStackSize = supportFrgmentManager.getBackStackEntryCount(); 
			FragmentTransaction frgTransaction = supportFrgmentManager.beginTransaction();
			
			if ( backStackSize > 0 && vrcStack.size() > 0) {
				
				if ( ( vrcStack.size() > this.getBlockedStackSize() ) ) {
					// With false, only the fragment is removed and its back-stack entry stays.
					if ( vpcPopBackStack ) {
						supportFrgmentManager.popBackStack();
					}

					frgTransaction.remove((Fragment)vrcStack.pop());
					
				}

			}
		
			if ( specialConfig )
			{
				frgTransaction.commitAllowingStateLoss();
			}else
			{
				frgTransaction.commit();
			}
			
			ActionCallback currentScreen = (vrcStack.size() > 0) ? vrcStack.peek() : null;
			this.onMenuDisplayChanged( currentScreen , true );
			
		}catch( Throwable t )
		{
			// ignore error
		}
		
		return vrcStack.size();
	}
	
	/**
	 * The save methods write synchronously with commit and do nothing until
	 * loadValuesFromSharedPreferences has set the preferences.
	 */
	public void saveSPCookieAgree( boolean agree )
	{
		if ( vrcSharedPreferencesMainConfig != null )
		{
			Editor edit = vrcSharedPreferencesMainConfig.edit();
			edit.putBoolean( SP_KEY_COOKIE_INFO_ACCEPTED, agree);		
			edit.commit();
		}
	}
	
	public void saveSPCurrentVersionCode()
	{
		if ( vrcSharedPreferencesMainConfig != null )
		{
			Editor edit = vrcSharedPreferencesMainConfig.edit();
			// Writing the running version makes the next load treat it as seen, so What's New is
			// not shown again.
			edit.putInt( SP_KEY_OLD_VERSION, this.getAppVersionCode( this.vrcActivity ));
			edit.commit();
		}
	}
	
	public void saveSPOtherApp( boolean seen )
	{
		if ( vrcSharedPreferencesMainConfig != null )
		{
			Editor edit = vrcSharedPreferencesMainConfig.edit();
			edit.putBoolean( SP_KEY_OTHER_APP_SEEN, seen);
			edit.commit();
		}
	}
	public void saveSPRegulations( boolean accepted )
	{
		if ( vrcSharedPreferencesMainConfig != null )
		{
			Editor edit = vrcSharedPreferencesMainConfig.edit();
			edit.putBoolean( SP_KEY_REGULATIONS_ACCEPTED, accepted);
			edit.commit();
		}
	}
	
	public void saveSPTutorialSeen( boolean seen )
	{
		if ( vrcSharedPreferencesMainConfig != null )
		{
			Editor edit = vrcSharedPreferencesMainConfig.edit();
			edit.putBoolean( SP_KEY_TUTORIAL_SEEN, seen);
			edit.commit();
		}
	}
	
	/**
	 * Negative sizes are clamped to 0.
	 */
	public void setBlockedStackSize( int newBlockedStackSize ) {
		this.vrcBlockedStackSize = newBlockedStackSize < 0 ? 0 : newBlockedStackSize;
	}
			
	/**
	 * Returns true only when it added the language picker. An empty saved language shows the
	 * picker unless AppHelpers.o() lists exactly one entry; in that case the language of that
	 * entry is passed to AppHelpers.c. The block is set to 1 before the add, so back cannot remove
	 * the picker.
	 */
	public boolean showChangeLanguage() {
		boolean ret = true;

		String getLanguageFromLocaleOption = AppHelpers.getLanguage(vrcActivity);
		if(getLanguageFromLocaleOption.isEmpty() && AppHelpers.o().size() != 1){
			LanguageFragment lf = new LanguageFragment();
			this.setBlockedStackSize(1);
			this.addFragment(lf, null);
		} else {
			ArrayList<LocaleOption> localeList = AppHelpers.o();
			
			if(localeList.size() == 1 && getLanguageFromLocaleOption.isEmpty())// if: just one-language is active
				AppHelpers.c(vrcActivity,localeList.get(0).getLocale().getLanguage());// change to the only active language
			
			ret = false;
		}
		return ret;
	}
		
	/**
	 * Returns true when the dialog opened, which stops onRegulationsAccepted from calling
	 * onInitStart itself; the splash flag travels with the dialog as its extra argument.
	 */
	public boolean showCookieInfo(FragmentActivity supportActivity, boolean spashScreenShown ) {
		boolean ret = false;

		if ( this.vrcShowCookieInfo )
		{
			 DialogLauncher.showInfoWithLinks(supportActivity, 
					 R.string.cookie_info_title, 
					 R.string.cookie_info_message,
					 false,
					 l_listenerDialogCookiePolicy,
					 R.string.dialog_picture_takren_from_chooser_no,
					 0,
					 R.string.dialog_picture_takren_from_chooser_yes,
					 Boolean.valueOf(spashScreenShown) );
			
			ret = true;
		}
		
		return ret;

	}
	
	/**
	 * Clears the unblocked screens, shows the main screen, and places What's New on top if it is
	 * due. After this, intents are no longer translated.
	 */
	public void showFirstScreen(FragmentActivity activity, ActionResult parameter) {
		
		this.removeAllScreensFromBackStack();	
		this.onShowMainScreen( activity, parameter );    
		this.showWhatsNew(activity, null);
		this.vrcInitializationEnded = true;
	}
	
	public void showKeyboard(EditText vparEditText) {
		try {
			InputMethodManager mgr = (InputMethodManager) vrcActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
			mgr.toggleSoftInputFromWindow(
					vparEditText.getApplicationWindowToken(),
					InputMethodManager.SHOW_FORCED, 0);
		} catch (Exception e) {
		}
	}

	public void showLoginScreen() {
		// The cast is needed because a bare null would match both this overload and the array
		// overload, which does not compile.
		this.showLoginScreen( (ActionResult) null );		
	}
	
	/**
	 * A null result skips the login screen, as does a null from getLoginScreen; both go to
	 * onLoginFinished.
	 */
	public void showLoginScreen(ActionResult vparresult) {	
		
		PhoneEntryFragment loginScreen = null;
		
		if (vparresult == null) {
		
			onLoginFinished();
		} else {
			loginScreen = getLoginScreen(vparresult);					
			if ( loginScreen != null )
			{
				this.addFragment(loginScreen, vparresult);
			}else
			{
				this.onLoginFinished();
			}
		}
			
	}
	
	/**
	 * Each result is delivered to the login fragment before it is pushed. addFragment then also
	 * delivers a null parameter.
	 */
	public void showLoginScreen( ActionResult [] vpaResult ) {
	
		PhoneEntryFragment loginScreen = null;
		
		if (vpaResult == null) {	
			onLoginFinished();
		} else {
			loginScreen = getLoginScreen(null);

			if ( loginScreen != null )
			{
				if ( vpaResult != null ) {
					
					for ( ActionResult resultTag :  vpaResult )
					{
						loginScreen.onActionResult( resultTag );
					}
				}
				
				this.addFragment(loginScreen, null);
			}else
			{
				this.onLoginFinished();
			}
		}
			
	}	
	
	/**
	 * Unlike showLoginScreen, nothing happens when getLoginScreen returns null.
	 */
	public void showLogoutScreen(ActionResult vparresult) {
		PhoneEntryFragment loginScreen  = getLoginScreen(vparresult);
		if ( loginScreen  != null ) {
			this.addFragment( loginScreen, vparresult);
		} 
		
	}
	
	public void showPermisssionCheck(boolean isTutorial,boolean isSplasfinished) {

		PermissionFragment permissionFragment = new PermissionFragment();
		// Setting the block to 2 before the add means back cannot remove the permission screen or
		// the one screen under it.
		this.setBlockedStackSize(2);
		
		// Both flags are delivered as tagged values before the fragment is pushed.
		permissionFragment.onActionResult( new TaggedValue( 38, Boolean.valueOf(isSplasfinished)) );
		permissionFragment.onActionResult( new TaggedValue( 37, Boolean.valueOf(isTutorial)) );
		
		addFragment( permissionFragment, null );
	}
	
	/**
	 * Adds the regulations screen under a block of 2 when they are still pending and the subclass
	 * supplies one. Returns whether it was shown.
	 */
	public boolean showRegulation(FragmentActivity activity, ActionResult parameter) {
		if ( this.vrcShowRegulations ) {
			RegulationsFragment regulations = this.getRegulations( parameter );
			if ( regulations != null ) {
				this.setBlockedStackSize(2);
				this.addFragment(regulations, parameter);
				return true;
			}
		}
		return false;
	}
	
	public void showSendToParent( FragmentActivity vparActivity, ActionResult vparParam ) {
		this.addFragment(new AddKidFragment(), vparParam);
	}
	
	/**
	 * Uses replace, so the splash covers anything in the container. The return value tells
	 * onRegulationsAccepted whether a splash is up.
	 */
	public boolean showSplashScreen(FragmentActivity activity)
	{
		boolean showPicture = FeatureFlags.enabled;		
		
		if ( showPicture == true )
		{
			SplashFragment splashFragment = new SplashFragment();
			this.setBlockedStackSize(1);
			this.addFragment(splashFragment, null, true );
		}
		
		return showPicture;
	}
	
	/**
	 * Returns true and shows the toast unless another toast was shown in the last 2.5 s. Example:
	 * a press at 10000 ms shows it, and a press at 11000 ms returns false so the caller can exit.
	 * With the initial 0, any uptime above 2500 ms shows the toast.
	 */
	protected boolean showToastOnExit() {

		final long elapsedRealTime = SystemClock.elapsedRealtime();
		boolean showToast = false;

		if (elapsedRealTime - vrcExitToastTime > 2500) {
			vrcExitToastTime = elapsedRealTime;
			showToast = true;
			

			DialogLauncher.showMessage(vrcActivity, R.string.press_back_again_for_exit, Toast.LENGTH_SHORT);
		}

		return showToast;
	}
	
	/**
	 * Gated on vrcShowRegulations; the tutorial is pushed under a block of 1.
	 */
	public boolean showTutorial()
	{
		boolean showTutorial = false;
		
		if ( this.vrcShowRegulations  )
		{
			showTutorial = true;
			TutorialFragment pagerFragment = new TutorialFragment();		
			
			this.setBlockedStackSize(1);
			this.addFragment(pagerFragment, null);
		}
		
		return showTutorial;
	}
	
	/**
	 * The flag is cleared when the screen opens so it cannot be shown twice. The version is saved
	 * only when nothing is shown, so after a shown What's New it is saved on the next call.
	 */
	public boolean showWhatsNew( FragmentActivity activity, ActionResult parameter ) {
		
		boolean wnewShown = false;
		if ( this.vrcShowWhatsNew  ) {					
			ActionCallback whatsnew = this.getWhatsNewFragment( parameter );			
			
			if ( whatsnew != null ) {
				wnewShown = true;
				this.vrcShowWhatsNew = false;			
				this.addFragment(whatsnew, parameter );
				
			}
		}
		
		if ( wnewShown == false )
		{
			this.saveSPCurrentVersionCode();
		}
		
		return wnewShown;
	}
	
	/**
	 * A null intent or a missing navigator leaves this with nothing to do.
	 */
	public void tryTranslateIntent( FragmentActivity activity, Intent vparUserIntent, boolean isToTranslate ) {
				
		if ( vparUserIntent != null && this.vrcIntentReader != null )
		{
			this.vrcIntentReader.navigate(activity, this, vparUserIntent, isToTranslate );	
		}
		
	}	
	
	
}
