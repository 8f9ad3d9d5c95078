/*
 * Debounced click handler for the subscription submit button. It switches to the processing state
 * and, when no purchase is running, starts a PhoneRequest to the offer's buy URL with the username
 * and operator name.
 */
package com.syviria.mobikid.configs.register.signup;

import android.view.View;

import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.model.register.PhoneRequest;

final class SubmitClickListener extends DebouncedClickListener {
	private SubscriptionFragment owner;

	SubmitClickListener(SubscriptionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDebouncedClick(View v) {
		// The state changes even when a request is already running, so repeated clicks just keep
		// the progress view.
		this.owner.setState(SubscriptionState.PROCESSING);
		if (this.owner.purchaseTask == null) {
			String username = this.owner.username;
			this.owner.purchaseTask = new PhoneRequest(this.owner.getActivity(),this.owner.host.getQueue(),this.owner.host.getNetwork(),this.owner.purchaseCallback);
			this.owner.purchaseTask.setUrl(this.owner.plan.getBuyUrl());
			this.owner.purchaseTask.setShowDialog(false);
			this.owner.purchaseTask.executeOnExecutor(BackgroundTask.threadPoolExecutor, new String[]{username, this.owner.plan.getOperatorName()});
		}
	}
}
