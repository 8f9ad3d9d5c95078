/*
 * Posted to the UI thread, it removes the dialog fragment in a transaction that tolerates saved
 * state, then resets the dialog even if removal failed.
 */
package com.syviria.mobikidbrowser.framework.fragments.dialogs;

import android.support.v4.app.FragmentTransaction;

final class UiDismissRunnable implements Runnable {
	private DialogBase dialog;
	
	UiDismissRunnable(DialogBase dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		try {
			if (dialog.getActivity() != null) {
				FragmentTransaction trans = dialog.getActivity().getSupportFragmentManager().beginTransaction();
				trans.remove(dialog);
				trans.commitAllowingStateLoss();
			}
		} catch (Throwable t) {}

		dialog.reset();
	}
}
