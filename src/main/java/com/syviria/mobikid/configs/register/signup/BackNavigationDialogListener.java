/*
 * Dialog callback that the subscription screen passes to its error and result dialogs. When a
 * dialog is dismissed, in auto-renew mode it resets the saved login status and returns to the
 * login screen; otherwise it goes back one screen.
 */
package com.syviria.mobikid.configs.register.signup;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.utils.account.AccountStorage;

final class BackNavigationDialogListener implements DialogCallback {
	private SubscriptionFragment owner;

	BackNavigationDialogListener(SubscriptionFragment owner) {
		this.owner = owner;
	}

	public final void onDialogResult(DialogBase dialog, int result) {
	}

	public final void onDialogDismiss(DialogBase dialog, int result) {
		if (this.owner.host != null) {
			if (this.owner.autoRenew) {
				AccountStorage.saveLoginStatus(this.owner.getActivity(), 0);

				// The blocked stack size is lowered to 0 only while the back stack is cleared,
				// then set to 1 before the login screen is shown.
				this.owner.host.setBlockedStackSize(0);
				this.owner.host.removeAllScreensFromBackStack();
				this.owner.host.setBlockedStackSize(1);
				this.owner.host.showLoginScreen();
			} else {
				this.owner.host.onBackPressed();
			}
		}
	}
}
