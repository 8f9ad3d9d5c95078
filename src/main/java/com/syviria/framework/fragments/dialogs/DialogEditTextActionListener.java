package com.syviria.framework.fragments.dialogs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * OnEditorActionListener, sprawdza czy 'Enter' został w naduszony i zależnie od rezultatu zapamiętuje treść EditTextów
 * i zamyka dialog
 */
final class DialogEditTextActionListener implements TextView.OnEditorActionListener {

	/**
	 * Instancja obiektu DialogEditText
	 */
	private DialogEditText editText;
	
	/**
	 * Konstruktor DialogEditTextActionListener
	 * @param dialog - Obiekt DialogEditText
	 */
	DialogEditTextActionListener(final DialogEditText dialog) {
		this.editText = dialog;
	}
	
	@Override
	public final boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {
		boolean handled = false;
	    if (EditorInfo.IME_ACTION_DONE == actionId ||
	            (null!=event && event.getAction() == KeyEvent.ACTION_UP && 
	                            event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) 
	    {
	    	this.editText.saveTexts();
	    	this.editText.dismiss();
	        handled = true;
	    } else if (null!=event && event.getAction() == KeyEvent.ACTION_DOWN &&
	                            event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
	        handled = true;
	    }
		return handled;
	}
}
