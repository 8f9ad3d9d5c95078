/*
 * Handles the exit dialog shown on back press: when it is dismissed with button 0, an exit event
 * is sent to the analytics tracker and the main manager is asked to close the application; other
 * buttons leave the screen open.
 */
package com.syviria.mobikid.configs.allowedapps;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.mobikid.R;
import com.syviria.mobikid.analytics.AnalyticsTracker;

final class ExitDialogListener implements DialogCallback {
	private AppsListFragment fragment;

	ExitDialogListener(AppsListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onDialogResult(DialogBase dialogBase, int button) {

	}

	@Override
	public final void onDialogDismiss(DialogBase dialogBase, int button) {
		if (button == 0) {
			AnalyticsTracker.sendEvent(this.fragment.getContext(), R.string.ditelescript_allowed_action_event_category, R.string.ditelescript_allowed_action_event_name, R.string.ditelescript_allowed_action_event_exit);

			this.fragment.mainManager.closeApplication(true);
		}
	}
}
