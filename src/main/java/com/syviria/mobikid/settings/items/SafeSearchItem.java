/*
 * Flips the safe search setting: run takes the inverse of AppHelpers.isSafeSearchOn and writes it
 * under SAFESEARCH_KEY in the private SAFESEARCH_SETT preferences. When the new value is false and
 * AppHelpers.b returned false for "SafeSearchDisable", a warning dialog is shown and AppHelpers.a
 * is called with true for that key.
 */
package com.syviria.mobikid.settings.items;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.plugin.step.BooleanStep;

public final class SafeSearchItem extends BooleanStep {

	public SafeSearchItem(Activity activity) {
		super(activity);
	}

	@Override
	public boolean check() {
		return AppHelpers.isSafeSearchOn(activity);
	}

	@Override
	public void run() {
		boolean safeSearch = AppHelpers.b(this.activity, false, "SafeSearchDisable");

		// isChecked is the new value. With safe search on it becomes false, and the dialog appears
		// when safeSearch is also false. With safe search off it becomes true, and no dialog
		// appears.
		boolean isChecked = !AppHelpers.isSafeSearchOn(this.activity);

		// Warn only the first time safe search gets turned off
		if (!isChecked && !safeSearch) {
			DialogLauncher.showCustomViewDialog((FragmentActivity) activity, R.string.msg_safe_search_not_recommended, R.string.msg_safe_search, true, null, R.string.msg_ok);
			AppHelpers.a(this.activity, true, "SafeSearchDisable");
		}

		SharedPreferences sharedPreferences = this.activity.getSharedPreferences("SAFESEARCH_SETT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("SAFESEARCH_KEY", isChecked);
		// commit writes synchronously, so the value is saved before run returns.
		editor.commit();
	}

	@Override
	public int getState() {
		return R.string.msg_safe_search;
	}

}
