/*
 * Handles each response of the access-type verification request that the subscription screen polls
 * after a purchase. On a successful response it adopts the first returned access type as the
 * payment method, but only if none is set yet. It then uses the response's pending flags to choose
 * between a pending-error dialog, another poll scheduled through the owner's handler, giving up,
 * or posting a PackageLabel event. Failures and errors switch to the result state with a dialog.
 * verifyTask is cleared at the end so that startVerify can issue the next request.
 */
package com.syviria.mobikid.configs.register.signup;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launchdata.PackageLabel;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.register.AccessEntry;
import com.syviria.mobikid.model.register.AccessResponse;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

import de.greenrobot.event.EventBus;

final class PaymentResponseListener implements ResultCallback<AccessResponse> {
	private SubscriptionFragment owner;

	PaymentResponseListener(SubscriptionFragment owner) {
		this.owner = owner;
	}

	public final void onError(String error) {
		if (this.owner.submitButton != null) {
			this.owner.setState(SubscriptionState.RESULT);
			DialogLauncher.showCustomViewDialog(this.owner.getActivity(), R.string.sc_7254, R.string.sc_6665, false, this.owner.dialogCallback, R.string.action_ok);
			this.owner.verifyTask = null;
		}
	}

	public final void onResult(boolean success, AccessResponse response) {
		if (this.owner.submitButton != null) {
			if (success) {
				// The payment method is taken only while it is still null, so later polls keep the
				// first choice; an empty list leaves it null.
				if ((response.getAccessTypes().size() > 0) && (this.owner.paymentMethod == null)) {
					this.owner.paymentMethod = ((AccessEntry) response.getAccessTypes().get(0));
					this.owner.refreshDetails();
					this.owner.setState(SubscriptionState.PROCESSING);
				}
				if (this.owner.handler != null) {
					if (response.isPendingError()) {
						// The template's three placeholders are filled with the payment method
						// name (empty if there is none) and with fixed SMS text and number
						// literals.
						String pom = LocalizedStrings.getString(this.owner.getContext(), R.string.sc_7239).replace("[PAYMENT_METHOD_NAME]", this.owner.paymentMethod != null ? this.owner.paymentMethod.getName() : "").replace("[SMS_CONTENT]", "TAK").replace("[SMS_NUMBER]", "8055");
						String btn = this.owner.getString(R.string.common_ok);
						String title = this.owner.getString(R.string.sc_6665);
						DialogLauncher.showCustomViewDialog(this.owner.getActivity(), pom, title, false, this.owner.dialogCallback, btn);
					} else if (response.isPending()) {
						// still pending: poll again in 10 seconds, give up after 9 retries
						if (this.owner.retryCount >= 9) {
							this.owner.setState(SubscriptionState.RESULT);
							DialogLauncher.showCustomViewDialog(this.owner.getActivity(), R.string.sc_7256, R.string.sc_6665, false, this.owner.dialogCallback, R.string.common_ok);
						} else {
							this.owner.retryCount += 1;
							this.owner.handler.sendEmptyMessageDelayed(1, 10000L);
						}
					} else if (this.owner.getActivity() != null) {
						EventBus.getDefault().post(new PackageLabel(this.owner.username, this.owner.password));
					}
				}
			} else {
				this.owner.setState(SubscriptionState.RESULT);
				String btn = this.owner.getString(R.string.action_ok);
				String title = this.owner.getString(R.string.sc_6665);
				DialogLauncher.showCustomViewDialog(this.owner.getActivity(), response.getMessage(), title, false, this.owner.dialogCallback, btn);
			}
			this.owner.verifyTask = null;
		}
	}
}
