/*
 * Receives the promo code request's outcome. Every path returns the screen to the form state and
 * clears promoTask so that another code can be submitted. Success shows a toast and, if still
 * attached, posts a PackageLabel event with the stored credentials. A refusal shows the server
 * message and an error shows a fixed message, both in dialogs without a callback.
 */
package com.syviria.mobikid.configs.register.signup;

import android.widget.Toast;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launchdata.PackageLabel;
import com.syviria.mobikid.model.ResultCallback;

import de.greenrobot.event.EventBus;

final class PromoCodeResponseListener implements ResultCallback<String> {
	private PromoCodeFragment owner;

	PromoCodeResponseListener(PromoCodeFragment owner) {
		this.owner = owner;
	}

	public final void onError(String error) {
		this.owner.setState(PromoState.FORM);
		this.owner.promoTask = null;
		DialogLauncher.showCustomViewDialog(this.owner.getActivity(), R.string.sc_7248, 0, false, null, R.string.action_ok);
	}

	public final void onResult(boolean success, String message) {
		this.owner.setState(PromoState.FORM);
		if (success) {
			Toast.makeText(this.owner.getActivity(), R.string.sc_7247, Toast.LENGTH_LONG).show();
			if (this.owner.getActivity() != null) {
				EventBus.getDefault().post(new PackageLabel(this.owner.username, this.owner.password));
			}
		} else {
			String btn = this.owner.getString(R.string.action_ok);
			DialogLauncher.showCustomViewDialog(this.owner.getActivity(), message, "", false, null, btn);
		}
		this.owner.promoTask = null;
	}
}
