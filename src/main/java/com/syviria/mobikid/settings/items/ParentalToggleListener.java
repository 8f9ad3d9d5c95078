/*
 * Dialog callback for ParentalToggleItem: code 0 flips the setting and dismisses the dialog, code
 * 1 only dismisses it, and any other code leaves it showing.
 */
package com.syviria.mobikid.settings.items;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class ParentalToggleListener implements DialogCallback {

	private ParentalToggleItem item;

	ParentalToggleListener(ParentalToggleItem item) {
		this.item = item;
	}

	@Override
	public void onDialogResult(DialogBase dialog, int resultCode) {
	}

	@Override
	public void onDialogDismiss(DialogBase dialog, int resultCode) {
		if (resultCode == 0) {
			// The toggle runs before dismiss, so the setting and VisibilityFlag are updated while
			// the dialog is still showing.
			item.toggleState();
			dialog.dismiss();
		}
		if (resultCode == 1) {
			dialog.dismiss();
		}
	}

}
