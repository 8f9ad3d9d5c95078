/*
 * Handles the result of the phone purchase request that the submit button starts. Success moves on
 * to payment verification. An error or a refusal switches to the result state and shows a dialog
 * whose dismissal goes to the owner's dialog callback. Clearing purchaseTask afterwards lets a new
 * purchase be started.
 */
package com.syviria.mobikid.configs.register.signup;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;

final class CodeResponseListener implements ResultCallback<String> {
	private SubscriptionFragment owner;

	CodeResponseListener(SubscriptionFragment owner) {
		this.owner = owner;
	}

	public final void onError(String error) {
		// A null submit button means the view has been destroyed, so the response is dropped
		// without touching any state.
		if (this.owner.submitButton != null) {
			this.owner.setState(SubscriptionState.RESULT);
			DialogLauncher.showCustomViewDialog(this.owner.getActivity(), R.string.sc_7254, R.string.sc_6665, false, this.owner.dialogCallback, R.string.action_ok);
			this.owner.purchaseTask = null;
		}
	}

	public final void onResult(boolean success, String message) {
		if (this.owner.submitButton != null) {
			if (success) {
				this.owner.startVerify();
			} else {
				this.owner.setState(SubscriptionState.RESULT);
				String btn = this.owner.getString(R.string.action_ok);
				String title = this.owner.getString(R.string.sc_6665);
				DialogLauncher.showCustomViewDialog(this.owner.getActivity(), message, title, false, this.owner.dialogCallback, btn);
			}
			this.owner.purchaseTask = null;
		}
	}
}
