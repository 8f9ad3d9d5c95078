package com.syviria.mobikid.configs.registration;

import android.view.View;

/**
 * Слушатель нажатия на кнопку Submit!
 */
final class SubmitClickListener implements View.OnClickListener {
	
	private ProfileFormFragment form;
	
	/**
	 * Конструктор
	 * @param f - фрагмент
	 */
	SubmitClickListener(ProfileFormFragment f){
		form = f;
	}
	
	@Override
	public void onClick(final View v) {
		// The button and the phone field's Enter take the same path.
		form.submit();
	}
}
