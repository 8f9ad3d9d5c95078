/*
 * Settings row that calls showSafeApplicationSelectFromAppManage on the main manager; the hosting
 * activity must implement MainManagerProvider, or the cast in run throws ClassCastException.
 */
package com.syviria.mobikid.settings.items;

import android.app.Activity;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.R;
import com.syviria.mobikid.plugin.step.IntStep;

public final class SafeApplicationSelectItem extends IntStep {

	public SafeApplicationSelectItem(Activity activity) {
		super(activity);
	}

	@Override
	public int count() {
		// Returns a drawable resource id, not a count.
		return R.drawable.select_apps_parental_icon;
	}

	@Override
	public void run() {
		MainManagerProvider activity = (MainManagerProvider) this.activity;
		activity.getMainManager().showSafeApplicationSelectFromAppManage();
	}

	@Override
	public int getState() {
		return R.string.title_parental_activity;
	}

}
