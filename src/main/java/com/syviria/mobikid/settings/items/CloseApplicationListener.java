/*
 * Dialog callback for CloseApplicationItem: dismissing with result code 0 calls
 * closeApplication(true) on the main manager, while every other code, and onDialogResult, does
 * nothing.
 */
package com.syviria.mobikid.settings.items;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class CloseApplicationListener implements DialogCallback {

	private CloseApplicationItem item;

	CloseApplicationListener(CloseApplicationItem item) {
		this.item = item;
	}

	@Override
	public void onDialogResult(DialogBase dialog, int resultCode) {
	}

	@Override
	public void onDialogDismiss(DialogBase dialog, int resultCode) {
		if (resultCode == 0) {
			// Casts the item's activity, so the activity must implement MainManagerProvider or
			// this throws ClassCastException.
			MainManagerProvider activity = (MainManagerProvider) item.activity;
			activity.getMainManager().closeApplication(true);
		}
	}

}
