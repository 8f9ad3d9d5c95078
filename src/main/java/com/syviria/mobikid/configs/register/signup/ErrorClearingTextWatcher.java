/*
 * Hides the promo code error message as soon as the user edits the code field, so a stale
 * validation error disappears while typing; the other two callbacks do nothing.
 */
package com.syviria.mobikid.configs.register.signup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ErrorClearingTextWatcher implements TextWatcher {
	private PromoCodeFragment owner;

	ErrorClearingTextWatcher(PromoCodeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (this.owner.errorView.getVisibility() == View.VISIBLE) {
			this.owner.errorView.hide();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
