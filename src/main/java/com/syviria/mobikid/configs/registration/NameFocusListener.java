package com.syviria.mobikid.configs.registration;

import android.view.View;

/**
 * Слушатель фокуса поля Имя в форме регистрации
 */
final class NameFocusListener implements View.OnFocusChangeListener {
	
	private ProfileFormFragment form;
	
	/**
	 * Конструктор
	 * @param f - фрагмент
	 */
	NameFocusListener(ProfileFormFragment f){
		form = f;
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		// Runs on focus loss, so leaving an invalid name shows its error at once.
		if (!arg1) form.validateName();
	}
}
