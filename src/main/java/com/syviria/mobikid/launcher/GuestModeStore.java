package com.syviria.mobikid.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.launchdata.ClientHolder;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.dialogs.LoginResult;
import de.greenrobot.event.EventBus;

/**
 * Static helpers keep two switch counters in the private preferences "UserSwitchPrefs", both 0 by
 * default. An instance shows the login dialog on ClientHolder events.
 */
public class GuestModeStore {
	private MainManager manager;
	FragmentActivity activity;
	private ResultCallback<LoginResult> listener = new GuestModeCallback(this);
	
	public GuestModeStore(MainManager manager, FragmentActivity activity) {
		this.manager = manager;
		this.activity = activity;
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	public static int getGuestModeOff(Context ctx) {
		int vx = 0;
		SharedPreferences prefs = getPrefs(ctx);
		if (prefs != null) {
			vx = prefs.getInt("GUEST_MODE_OFF", 0);
		}
		return vx;
	}
	public static void clearGuestModeOff(Context ctx, int off) {
		SharedPreferences prefs = getPrefs(ctx);
		if (prefs != null) {
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("GUEST_MODE_OFF", off);
			// commit() writes synchronously, so a read right after it sees the stored value.
			ed.commit();
		}
	}
	public static int getGuestModeOn(Context ctx) {
		int vx = 0;
		SharedPreferences prefs = getPrefs(ctx);
		if (prefs != null) {
			vx = prefs.getInt("GUEST_MODE_ON", 0);
		}
		return vx;
	}
	public static void setGuestModeOn(Context ctx, int off) {
		SharedPreferences prefs = getPrefs(ctx);
		if (prefs != null) {
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("GUEST_MODE_ON", off);
			ed.commit();
		}
	}
	public static boolean isAnotherUser(Context ctx) {
		int off = getGuestModeOff(ctx);
		int on = getGuestModeOn(ctx);
		if (UserSwitchReceiver.debugLog) {
			String line = "isAnotherUser : " ;
			line+= off;
			line+= " " ;
			line+= on;
		}
		// Another user counts as active only while ON exceeds OFF. For example, ON 2 and OFF 1
		// gives true, and equal counters give false.
		return on > off;
	}
	public static void clearPrefs(Context ctx) {
		try {
			// Removes both counters. Any failure, such as a null context, is swallowed.
			SharedPreferences prefs = getPrefs(ctx);
			SharedPreferences.Editor ed = prefs.edit();
			ed.clear();
			ed.commit();
		} catch (Throwable e) {
			
		}
	}
	private static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences("UserSwitchPrefs", Context.MODE_PRIVATE);
	}
	
	public final void onEventMainThread(ClientHolder result) {
		// Delivered on the main thread (the 403 is posted from a network thread), where the login
		// task must start so that its progress dialog is shown before its result dismisses it.
		// Ignored until both manager and its data manager exist. The dialog reuses the stored
		// account login and password.
		if (manager != null && manager.getDataManager() != null) {
			Account acc = AccountStorage.load(activity);
			manager.getDataManager().login(acc.getLogin(), acc.getPassword(), listener, activity);
		}
	}
}
