/*
 * Dialog callback that runs when its dialog is dismissed while the fragment is still attached. It
 * posts a PackageLabel event with the stored username and password on the default EventBus, where
 * subscribers can pick it up.
 */
package com.syviria.mobikid.configs.register.signup;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.mobikid.launchdata.PackageLabel;

import de.greenrobot.event.EventBus;

final class EventDialogListener implements DialogCallback {
	private SubscriptionFragment owner;

	EventDialogListener(SubscriptionFragment owner) {
		this.owner = owner;
	}

	public final void onDialogResult(DialogBase dialog, int result) {
	}

	public final void onDialogDismiss(DialogBase dialog, int result) {
		if (this.owner.getActivity() != null) {
			EventBus.getDefault().post(new PackageLabel(this.owner.username, this.owner.password));
		}
	}
}
