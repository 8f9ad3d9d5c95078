/*
 * Handles the answer to the kid confirmation dialog that KidSelectionHandler opens. For which 0 it
 * selects the kid whose index that handler stored in selectedIndex.
 */
package com.syviria.mobikid.configs.registration;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class ConfirmKidDialogListener implements DialogCallback {
	private KidListFragment fragment;

	ConfirmKidDialogListener(KidListFragment f) {
		fragment = f;
	}

	@Override
	public void onDialogResult(DialogBase dialog, int which) { }

	@Override
	public void onDialogDismiss(DialogBase dialog, int which) {
		if (which == 0) {
			fragment.selectKid(fragment.selectedIndex);
		}
		// The index is reset on every close, after selectKid has read it. Resetting first would
		// pass -1 to selectKid, which would then select nothing.
		fragment.selectedIndex = -1;
	}
}
