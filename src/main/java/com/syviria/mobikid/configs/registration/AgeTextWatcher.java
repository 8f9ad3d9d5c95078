package com.syviria.mobikid.configs.registration;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Слушатель изменений текста в поле Age
 */
final class AgeTextWatcher implements TextWatcher {
	
	private ProfileFormFragment form;
	
	/**
	 * Конструктор
	 * @param f - фрагмент
	 */
	AgeTextWatcher(ProfileFormFragment f){
		form = f;
	}
	
	@Override
	public void afterTextChanged(final Editable arg0) {
		// The preset box is enabled only for a non-empty, valid age. For example, "0" or ""
		// disables it.
		if (!form.validateAge(false) && 0 != arg0.length()) {
			form.presetCheckBox.setEnabled(true);
		} else {
			form.presetCheckBox.setEnabled(false);
			// Unchecked as well, so a tick cannot survive after the age becomes invalid or empty.
			form.presetCheckBox.setChecked(false);
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
		// it's just empty override
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		// it's just empty override
	}
	
}
