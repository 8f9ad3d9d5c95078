/*
 * Handles the dialog that BaseSettingsItem shows before clearing its flag: result code 0 clears
 * the flag, posts the policy event and reports the step done.
 */
package com.syviria.mobikid.settings.items;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class AccessibilityConfirmListener implements DialogCallback {

	private BaseSettingsItem item;

	AccessibilityConfirmListener(BaseSettingsItem item) {
		this.item = item;
	}

	@Override
	public void onDialogResult(DialogBase dialog, int resultCode) {

	}

	@Override
	public void onDialogDismiss(DialogBase dialog, int resultCode) {
		// Any other code leaves the flag set. clearFlag runs before syncPolicy, so the event is
		// posted after the preference already holds false.
		if (resultCode == 0) {
			item.clearFlag();
			item.syncPolicy();
			item.listener.onStepDone();
		}
	}

}
