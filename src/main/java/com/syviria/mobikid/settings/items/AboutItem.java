/*
 * Supplies a text settings row whose text is the localized about message followed by a version
 * suffix, built again on each getText call.
 */
package com.syviria.mobikid.settings.items;

import android.support.v4.app.FragmentActivity;

import com.syviria.mobikid.R;
import com.syviria.mobikid.plugin.step.TextStep;

public final class AboutItem extends TextStep {

	private static boolean initialized = false;

	public AboutItem(FragmentActivity activity) {
		super(activity);
	}

	private String buildLabel() {
		String appVersion = "";
		try {
			// The right side is fully evaluated before the assignment, so if getString throws, the
			// Throwable is swallowed and the method returns the empty string.
			appVersion += this.activity.getString(R.string.msg_about_mobikid) + " v1.7.1";
		} catch (Throwable t) {

		}
		return appVersion;
	}

	@Override
	public String getText() {
		return buildLabel();
	}

	@Override
	public int getState() {
		return R.string.msg_about_mobikid;
	}

}
