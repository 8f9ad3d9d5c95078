package com.syviria.mobikid.configs.registration;

import android.view.View;

/**
 * Слушатель фокус для поля возраста
 */
final class AgeFocusListener implements View.OnFocusChangeListener {
	
	private ProfileFormFragment form;
	
	/**
	 * Конструктор
	 * @param f - фрагмент
	 */
	AgeFocusListener(ProfileFormFragment f){
		form = f;
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		// Runs on focus loss and shows the age error if there is one.
		if (!arg1) form.validateAge(true);
	}
}
