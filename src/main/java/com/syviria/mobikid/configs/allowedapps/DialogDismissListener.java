/*
 * Tracks the progress dialog: button 0 stores it in the fragment, ending LoadAppsRunnable's wait,
 * any other button clears it. Dismissal is ignored.
 */
package com.syviria.mobikid.configs.allowedapps;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

class DialogDismissListener implements DialogCallback {
	private AppsListFragment fragment;

	DialogDismissListener(AppsListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onDialogResult(DialogBase dialogBase, int button) {
		if (button == 0) {
			this.fragment.dialog = dialogBase;
		} else {
			this.fragment.dialog = null;
		}
	}

	@Override
	public final void onDialogDismiss(DialogBase dialogBase, int button) {

	}
}
