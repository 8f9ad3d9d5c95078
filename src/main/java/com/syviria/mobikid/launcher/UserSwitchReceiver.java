package com.syviria.mobikid.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.launchdata.IconHolder;
import com.syviria.mobikid.rules.Warning;
import de.greenrobot.event.EventBus;

/**
 * Keeps user-switch counters in GuestModeStore and wraps guest mode changes in IconHolder
 * warnings.
 */
public class UserSwitchReceiver extends BroadcastReceiver {
	static final boolean debugLog = FrameworkConfig.DEBUG_USER_SWITCH;
	private final Object lock = new Object();
	
	private LauncherContext host;
	public UserSwitchReceiver(LauncherContext host) {
		// Below Lollipop nothing is registered and host stays null, so unregister() does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.host = host;
			try {
				IntentFilter filter = new IntentFilter(Intent.ACTION_USER_BACKGROUND);
				filter.addAction(Intent.ACTION_USER_FOREGROUND);
				host.getContext().registerReceiver(this, filter);
				// Counters saved by earlier switches are checked at startup. Only their inequality
				// matters, so which key each variable reads does not change the result.
				int goOff = GuestModeStore.getGuestModeOn(host.getContext());
				int goOn = GuestModeStore.getGuestModeOff(host.getContext());
				if (goOff != goOn) {
					postGuestModeEvent(goOff, goOn);
				}
			} catch (Throwable e) {
				
			}
		}
	}
	// Unequal counters mean another user is active; equal ones end guest mode and reset both counters.
	private void postGuestModeEvent(int goOff, int goOn) {
		boolean on = goOff != goOn;
		String id = on ? "guest_mode_on" : "guest_mode_off";
		
		Warning w = new Warning(id, ServerTime.currentServerTime());
		IconHolder h = new IconHolder(w);
		EventBus.getDefault().post(h);
		if (!on) {
			GuestModeStore.clearGuestModeOff(host.getContext(), 0);
			GuestModeStore.setGuestModeOn(host.getContext(), 0);
		}
	}
	private void onUserSwitched(boolean up) {
		int cnt1 = 0, cnt2 = 0;
		// The lock keeps read, increment and write together, so two switches cannot both read the
		// same count.
		synchronized (lock) {
			try {
				cnt1 = GuestModeStore.getGuestModeOff(host.getContext());
				cnt2 = GuestModeStore.getGuestModeOn(host.getContext());
				if (up) {
					GuestModeStore.setGuestModeOn(host.getContext(), ++cnt2);
				} else {
					GuestModeStore.clearGuestModeOff(host.getContext(), ++cnt1);
				}
			} catch (Throwable e) {
				
			}
		}
		// No warning is built while both counters are 0.
		int guestMode = Math.max(cnt1, cnt2);
		if (guestMode != 0) {
			postGuestModeEvent(cnt1, cnt2);
		}
	}
	
	public final void unregister() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (host != null) {
					host.getContext().unregisterReceiver(this);
				}
			}
		} catch (Throwable e) {
			
		}
		// Cleared even if unregistering throws, so a second call skips unregisterReceiver.
		host = null;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (debugLog) {
			if (intent != null) {
				String line = "onReceive : " ;
				line+= intent.getAction();
			}
			
		}
		// ACTION_USER_BACKGROUND takes the ON path and ACTION_USER_FOREGROUND the OFF path. A null
		// intent or any other action is ignored.
		if (intent != null && Intent.ACTION_USER_BACKGROUND.equalsIgnoreCase(intent.getAction())) {
			onUserSwitched(true);
		} else if (intent != null && Intent.ACTION_USER_FOREGROUND.equalsIgnoreCase(intent.getAction())) {
			onUserSwitched(false);
		}
	}
}
