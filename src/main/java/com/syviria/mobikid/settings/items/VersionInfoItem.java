/*
 * Text settings row showing the app version label followed by the version from the main manager's
 * data model, rebuilt on each getText call.
 */
package com.syviria.mobikid.settings.items;

import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.R;
import com.syviria.mobikid.plugin.step.TextStep;

public final class VersionInfoItem extends TextStep {

	private static boolean initialized = false;

	public VersionInfoItem(FragmentActivity activity) {
		super(activity);
	}

	private String buildStatusText() {
		String appVersion = "";
		try {
			MainManagerProvider activity = (MainManagerProvider) this.activity;
			// The assignment happens only after the whole expression succeeds, so a
			// ClassCastException from the cast, or any other Throwable, leaves the text empty.
			appVersion = this.activity.getString(R.string.msg_app_version) + " " + activity.getMainManager().getDataManager().appModel.getVersion();
		} catch (Throwable t) {
		}

		return appVersion;
	}

	@Override
	public String getText() {
		return buildStatusText();
	}

	@Override
	public int getState() {
		return R.string.msg_app_version;
	}
}
