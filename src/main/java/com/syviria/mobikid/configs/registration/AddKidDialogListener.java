/*
 * Handles the closing of the add-kid prompt that KidListFabListener opens. Only when which is 0
 * does it close the dialog, collapse the fragment's floating button and, if a navigator is set,
 * open the welcome screen.
 */
package com.syviria.mobikid.configs.registration;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class AddKidDialogListener implements DialogCallback {
	private KidListFragment fragment;

	AddKidDialogListener(KidListFragment f) {
		fragment = f;
	}

	@Override
	public void onDialogResult(DialogBase dialog, int which) { }

	@Override
	public void onDialogDismiss(DialogBase dialog, int which) {
		if (0 == which) {
			dialog.dismiss();
			fragment.fab.collapse();

			if (null != fragment.navigator) {
				fragment.navigator.showWelcomeFragment();
			}
		}
	}
}
