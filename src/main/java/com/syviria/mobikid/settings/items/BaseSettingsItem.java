/*
 * Toggles a preference flag stored through AppPreferences and, after each change, posts a
 * PermissionGrantedEvent on the main manager's service event bus. Turning the flag on happens at
 * once. Turning it off on API 21 and up waits for AccessibilityConfirmListener, which calls
 * clearFlag and then syncPolicy. The hosting activity must implement MainManagerProvider for
 * syncPolicy and be a FragmentActivity for the dialog.
 */
package com.syviria.mobikid.settings.items;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.cache.AppPreferences;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.mobikidthread2.PermissionGrantedEvent;
import com.syviria.mobikid.plugin.step.BooleanStep;

public final class BaseSettingsItem extends BooleanStep {

	/**
	 * Holds the callback for the latest dialog; run replaces it on each attempt to turn the flag
	 * off.
	 */
	private DialogCallback dialogListener;

	public BaseSettingsItem(Activity activity) {
		super(activity);
	}

	@Override
	public boolean check() {
		return AppPreferences.isFlagSet(activity);
	}

	final void syncPolicy() {
		MainManagerProvider provider = (MainManagerProvider) activity;
		// The cast throws ClassCastException if the activity doesn't implement
		// MainManagerProvider.
		provider.getMainManager().getSevice().getEventBus().post(new PermissionGrantedEvent());
	}

	final void clearFlag() {
		AppPreferences.setFlag(activity, false);
	}

	@Override
	public void run() {
		// When the flag is off it is turned on with no confirmation, and the event is posted right
		// away.
		if (!AppPreferences.isFlagSet(activity)) {
			AppPreferences.setFlag(activity, true);
			syncPolicy();
		} else {
			if (AppPreferences.isFlagSet(activity)) {
				// From Lollipop on the user has to confirm before the flag is cleared
				if (Build.VERSION.SDK_INT >= 21) {
					dialogListener = new AccessibilityConfirmListener(this);
					DialogLauncher.showCustomViewDialog((FragmentActivity) activity, R.string.msg_accessibility_disable_confirm, R.string.msg_accessibility_warning, true, dialogListener, R.string.msg_dialog_yes, R.string.msg_dialog_no);
				} else {
					// Below API 21 the flag is cleared and the event posted at once; unlike the
					// dialog path, listener.onStepDone is not called.
					clearFlag();
					syncPolicy();
				}
			}
		}

	}

	@Override
	public int getState() {
		return R.string.mobikid_device_manager;
	}

}
