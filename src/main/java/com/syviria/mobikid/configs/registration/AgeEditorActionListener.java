/*
 * Handles keyboard actions in the age field of ProfileFormFragment. Action id 6 or a released
 * Enter key validates the age with its error shown, then moves focus to the phone field.
 */
package com.syviria.mobikid.configs.registration;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Слушатель для поля возраста
 */
final class AgeEditorActionListener implements TextView.OnEditorActionListener {
	
	private ProfileFormFragment form;
	
	/**
	 * Конструктор
	 * @param f - фрагмент
	 */
	AgeEditorActionListener(ProfileFormFragment f){
		form = f;
	}
	
	@Override
	public boolean onEditorAction(final TextView arg0, final int actionId, final KeyEvent event) {
		boolean handled = false;
		if (6 == actionId ||
				(null != event && event.getAction() == KeyEvent.ACTION_UP
					&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			form.validateAge(true);
			form.phoneField.requestFocus();
			handled = true;
		} else if (null != event && event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// The pressed half of Enter is consumed without doing anything, so the field's default
			// Enter handling does not run and the step fires only once, on release.
			handled = true;
		}
		return handled;
	}
}
