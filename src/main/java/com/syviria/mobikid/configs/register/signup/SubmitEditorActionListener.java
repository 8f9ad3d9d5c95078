/*
 * Keyboard action listener for the promo code field that submits the same way as the apply button.
 * On Done or a released Enter key it hides the keyboard, validates the field and starts one
 * PromoCodeRequest, following the same steps as PromoSubmitClickListener.
 */
package com.syviria.mobikid.configs.register.signup;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.register.PromoCodeRequest;

final class SubmitEditorActionListener implements TextView.OnEditorActionListener {
	private PromoCodeFragment owner;

	SubmitEditorActionListener(PromoCodeFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Enter is matched only on ACTION_UP, so one key press triggers a single submit rather
		// than one for the down event and one for the up event. Any other action returns false and
		// is left to the default handling.
		if ((EditorInfo.IME_ACTION_DONE == actionId) || ((event != null) && (event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			handled = true;
			if (this.owner.host != null) {
				this.owner.host.hideKeyboard(this.owner.codeInput);
			}
			int validate = 1;
			if (TextUtils.isEmpty(this.owner.codeInput.getText().toString())) {
				this.owner.errorView.setErrorText(R.string.sc_7244);
				this.owner.errorView.show();
				validate = 0;
			} else {
				this.owner.errorView.hide();
			}
			// Submission needs a non-empty code and no request already in flight.
			if ((validate != 0) && (this.owner.promoTask == null)) {
				this.owner.setState(PromoState.PROCESSING);
				this.owner.promoTask = new PromoCodeRequest(this.owner.getActivity(),this.owner.host.getQueue(),this.owner.host.getNetwork(),this.owner.applyCallback);
				PromoCodeRequest.setPromoCode(this.owner.plan.getBuyUrl());
				this.owner.promoTask.setShowDialog(false);
				this.owner.promoTask.executeOnExecutor(BackgroundTask.threadPoolExecutor, new String[]{this.owner.codeInput.getText().toString()});
			}
		}
		return handled;
	}
}
