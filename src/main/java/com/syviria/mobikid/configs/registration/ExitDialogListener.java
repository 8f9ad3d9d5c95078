/*
 * Handles the answer to the exit prompt that KidListFragment.onBackPressed shows. Only which 0
 * asks the fragment's navigator to close the application; any other answer just lets the dialog
 * close.
 */
package com.syviria.mobikid.configs.registration;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class ExitDialogListener implements DialogCallback {
	private KidListFragment fragment;

	ExitDialogListener(KidListFragment f) {
		fragment = f;
	}

	@Override
	public void onDialogResult(final DialogBase dialog, final int which) { }

	@Override
	public void onDialogDismiss(final DialogBase dialog, final int which) {
		if (0 == which) {
			fragment.navigator.closeApplication(true);
		}
	}
}
