package com.syviria.mobikid.configs.registration;

import android.view.View;

/**
 * Слушатель фокуса поля Phone в форме регистрации
 */
final class PhoneFocusListener implements View.OnFocusChangeListener {
	
	private ProfileFormFragment form;
	/**
	 * Конструктор
	 * @param f - фрагмент
	 */
	PhoneFocusListener(ProfileFormFragment f){
		form = f;
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		// Validates only when focus is lost, not when it is gained.
		if (!arg1) form.validatePhone();
	}
}
