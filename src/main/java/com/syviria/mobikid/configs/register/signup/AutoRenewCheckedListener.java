/*
 * Enables the owning subscription screen's submit button only while the auto-renew checkbox is
 * checked, reacting through the debounced checked-change base class.
 */
package com.syviria.mobikid.configs.register.signup;

import com.syviria.mobikid.model.controlls.listeners.DebouncedCheckedListener;

final class AutoRenewCheckedListener extends DebouncedCheckedListener {
	private SubscriptionFragment owner;

	AutoRenewCheckedListener(SubscriptionFragment owner, long minInterval) {
		super(0L);
		this.owner = owner;
	}

	@Override
	public void onToggled(boolean isChecked) {
		if (this.owner.submitButton != null) {
			this.owner.submitButton.setEnabled(isChecked);
		}
	}
}
