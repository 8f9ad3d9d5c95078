/*
 * Handles keyboard actions in the phone field, the last field in the form. Action id 5 or a
 * released Enter key runs the phone check and then submits the whole form.
 */
package com.syviria.mobikid.configs.registration;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Слушатель действий клавиатуры в поле Phone
 */
final class PhoneEditorActionListener implements TextView.OnEditorActionListener {
	
	private ProfileFormFragment form;
	
	/**
	 * Конструктор
	 * @param f - фрагмент
	 */
	PhoneEditorActionListener(ProfileFormFragment f){
		form = f;
	}
	
	@Override
	public boolean onEditorAction(final TextView arg0, final int actionId, final KeyEvent event) {
		boolean handled = false;
		if (5 == actionId ||
				(null != event && event.getAction() == KeyEvent.ACTION_UP
					&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			form.validatePhone();
			form.submit();
			handled = true;
		} else if (null != event && event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// Consuming the pressed Enter limits submit to a single call per key press, made on
			// release.
			handled = true;
		}
		return handled;
	}
}
