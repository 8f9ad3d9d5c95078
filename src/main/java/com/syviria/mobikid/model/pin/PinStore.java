/*
 * Keeps the PIN and the failed PIN and password attempt counters in the PinAndPasswordCheck
 * preferences, mirrored in fields that the constructor loads. Each counter stores the server time
 * of its last failure, and a counter whose last failure is older than the configured reset time
 * counts as zero. Reaching three failures posts a pass_wrn warning over EventBus. When no
 * subscriber exists, the warning time is saved under SendLastTime and retried the next time a
 * store is built.
 */
package com.syviria.mobikid.model.pin;

import android.content.Context;
import android.content.SharedPreferences;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.launchdata.IconHolder;
import com.syviria.mobikid.model.server.PinSetting;
import com.syviria.mobikid.rules.Warning;

import de.greenrobot.event.EventBus;

public final class PinStore implements UserSession {
	private final static boolean DEBUG = FrameworkConfig.DEBUG_PIN_CHECK;
	
	private Context context;
	/**
	 * -1 means no PIN is set; isPinSet compares against it.
	 */
	private String pin = "-1";
	private int passFailCount, pinFailCount;
	private long passTime, pinTime;
	
	public PinStore(Context context) {
		this.context = context;
		// load pin and pass count
		try {
			SharedPreferences prefs = this.context.getSharedPreferences("PinAndPasswordCheck", 0);
			
			pin = prefs.getString("Pin", "-1");
			passFailCount = prefs.getInt("PassCount", 0);
			pinFailCount = prefs.getInt("PinCount", 0);
			passTime = prefs.getLong("PassTime", 0L);
			pinTime = prefs.getLong("PinTime", 0L);
			long last = prefs.getLong("SendLastTime", 0);
			// A warning saved earlier while no subscriber existed is retried on load.
			if (last > 0) {
				sendPassWarning(last);
			}
			
			passFailCount = resetCountIfExpired(passFailCount, passTime, PinSetting.PIN_PASS_FAIL_COUNTER_RESET_TIME.getValue());
			pinFailCount = resetCountIfExpired(pinFailCount, pinTime, PinSetting.PIN_PASS_FAIL_COUNTER_RESET_TIME.getValue());
			
		} catch (Throwable t) {
		}
	}
	
	private static int resetCountIfExpired(int count, long time, long delta) {
		// With time 0 (never failed, or reset) the difference is the whole server time, so the
		// count resets whenever that exceeds delta.
		if (ServerTime.currentServerTime() - time > delta) count = 0;
		return count;
	}
	
	private void sendPassWarning(long time) {
		try {
			SharedPreferences prefs = context.getSharedPreferences("PinAndPasswordCheck", 0);
			long last = prefs.getLong("SendLastTime", 0);
			// Only a newer pending time replaces the saved one.
			if (time > last) {
				prefs.edit().putLong("SendLastTime", time).commit();
			}
			
			// Without a subscriber the time stays saved for a later attempt; after posting it is
			// set back to 0.
			if (EventBus.getDefault().hasSubscriberForEvent(IconHolder.class)) {
				Warning warning = new Warning("pass_wrn", time);
				IconHolder holder = new IconHolder(warning);
				EventBus.getDefault().post(holder);
				prefs.edit().putLong("SendLastTime", 0).commit();
			}
			
		} catch (Throwable t) {
		}
	}
	
	public static void clearPrefs(Context context) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences("PinAndPasswordCheck", 0);
			prefs.edit()
				.clear()
				.commit();
		}
	}
	
	private void savePinState() {
		try {
			SharedPreferences prefs = context.getSharedPreferences("PinAndPasswordCheck", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("PinTime", pinTime);
			editor.putInt("PinCount", pinFailCount);
			editor.commit();
		} catch (Throwable t) {
		}
	}
	
	private void savePassState() {
		try {
			SharedPreferences prefs = context.getSharedPreferences("PinAndPasswordCheck", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("PassCount", passFailCount);
			editor.putLong("PassTime", passTime);
			editor.commit();
		} catch (Throwable t) {
		}
	}
	
	/*
	 * INTERFACE IMPL
	 */
	
	@Override
	public final void recordPassResult(boolean valid) {
		if (valid) {
			passFailCount = 0;
			passTime = 0L;
			savePassState();

		} else {
			passFailCount = resetCountIfExpired(passFailCount, passTime, PinSetting.PIN_PASS_FAIL_COUNTER_RESET_TIME.getValue());
			
			passFailCount++;
			
			passTime = ServerTime.currentServerTime();
			
			savePassState();
			
			// Every failure from the third on, within the reset window, sends a warning.
			if (passFailCount >= 3) {
				sendPassWarning(ServerTime.currentServerTime());
			}
		}
	}

	@Override
	public final boolean isPinSet() {
		return !"-1".equalsIgnoreCase(pin); 
	}
	
	@Override
	public final boolean checkPin(String newPin) {
		boolean isValid = false;
		
		// The match ignores case.
		if (pin.equalsIgnoreCase(newPin)) {
			pinFailCount = 0;
			pinTime = 0L;
			savePinState();
			isValid = true;
		} else {
			pinFailCount = resetCountIfExpired(pinFailCount, pinTime, PinSetting.PIN_PASS_FAIL_COUNTER_RESET_TIME.getValue());
			
			// An empty entry is not counted as a failure, but it still refreshes pinTime and so
			// restarts the reset window.
			if (newPin.length() != 0) pinFailCount++;
			pinTime = ServerTime.currentServerTime();
			
			savePinState();
			
			if (pinFailCount >= 3) {
				sendPassWarning(ServerTime.currentServerTime());
			}
		}
		
		return isValid;
	}

	@Override
	public final int getPinFailCount() {
		// Reading also applies the expiry, so the count drops to zero once the reset time has
		// passed; this change is not saved.
		pinFailCount = resetCountIfExpired(pinFailCount, pinTime, PinSetting.PIN_PASS_FAIL_COUNTER_RESET_TIME.getValue());
		return pinFailCount;
	}

	@Override
	public final void resetPinCounter(boolean startSession) {
		pinFailCount = 0;
		pinTime = 0L;
		savePinState();
	}
	
	@Override
	public final boolean isPinMatch(String value) {
		return pin.equalsIgnoreCase(value);
	}

	@Override
	public final void clear() {
		try {
			if (context != null) {
				PinStore.clearPrefs(context);
			}
		} catch (Throwable t) {
		}
		pin = "-1";
		passFailCount = 0;
		pinFailCount = 0;
		passTime = 0L;
		pinTime = 0L;
	}
	
	@Override
	public final void setPin(String pin) {
		// Null or empty pins are ignored. A new pin also clears the PIN failure state, first in
		// storage and then in the fields.
		if (pin != null && !pin.isEmpty()) {
			try {
				SharedPreferences prefs = context.getSharedPreferences("PinAndPasswordCheck", 0);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("Pin", pin);
				editor.putLong("PinTime", 0L);
				editor.putInt("PinCount", 0);
				editor.commit();
				
				this.pin = pin;
				this.pinFailCount = 0;
				this.pinTime = 0;
			} catch (Throwable t) {
			}
		}
	}

	public final void release() {
		// After release, the preference writes fail inside their try blocks and are lost, and
		// clear skips the preference wipe.
		this.context = null;
	}
}
