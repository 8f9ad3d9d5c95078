/*
 * Handles keyboard actions in the name field of ProfileFormFragment. Action id 5 or a released
 * Enter key validates the name, showing any error, then moves focus to the age field.
 */
package com.syviria.mobikid.configs.registration;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Слушатель действий клавиатуры в поле Имя
 */
final class NameEditorActionListener implements TextView.OnEditorActionListener {
	
	private ProfileFormFragment form;
	
	/**
	 * Конструктор
	 * @param f - фрагмент
	 */
	NameEditorActionListener(ProfileFormFragment f){
		form = f;
	}
	
	@Override
	public boolean onEditorAction(final TextView arg0, final int actionId, final KeyEvent event) {
		boolean handled = false;
		if (5 == actionId ||
				(null != event && event.getAction() == KeyEvent.ACTION_UP
					&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			form.validateName();
			form.ageField.requestFocus();
			handled = true;
		} else if (null != event && event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// A pressed Enter is consumed without doing anything, so the step runs only once per
			// key press, on release.
			handled = true;
		}
		return handled;
	}
}
