/*
 * Debounced click handler for the promo apply button. It hides the keyboard, checks that the code
 * field is not empty, and starts one PromoCodeRequest with the entered code.
 */
package com.syviria.mobikid.configs.register.signup;

import android.text.TextUtils;
import android.view.View;

import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.model.register.PromoCodeRequest;

final class PromoSubmitClickListener extends DebouncedClickListener {
	private PromoCodeFragment owner;

	PromoSubmitClickListener(PromoCodeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDebouncedClick(View v) {
		if (this.owner.host != null) {
			this.owner.host.hideKeyboard(this.owner.codeInput);
		}
		// validate stays 1 only for a non-empty code; an empty field shows the required-code error
		// instead of sending anything.
		int validate = 1;
		if (TextUtils.isEmpty(this.owner.codeInput.getText().toString())) {
			this.owner.errorView.setErrorText(R.string.sc_7244);
			this.owner.errorView.show();
			validate = 0;
		} else {
			this.owner.errorView.hide();
		}
		// A request already in flight blocks a second one. The offer's buy URL goes through the
		// static setPromoCode before execution, and the code text is the single execution
		// argument.
		if ((validate != 0) && (this.owner.promoTask == null)) {
			this.owner.setState(PromoState.PROCESSING);
			this.owner.promoTask = new PromoCodeRequest(this.owner.getActivity(),this.owner.host.getQueue(),this.owner.host.getNetwork(),this.owner.applyCallback);
			PromoCodeRequest.setPromoCode(this.owner.plan.getBuyUrl());
			this.owner.promoTask.setShowDialog(false);
			this.owner.promoTask.executeOnExecutor(BackgroundTask.threadPoolExecutor, new String[]{this.owner.codeInput.getText().toString()});
		}
	}
}
