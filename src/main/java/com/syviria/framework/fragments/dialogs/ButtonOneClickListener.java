package com.syviria.framework.fragments.dialogs;

import android.view.View;

/**
 * Prosty listener dla firstButton
 */
final class ButtonOneClickListener implements View.OnClickListener {

	/**
	 * Instancja obiektu DialogInfo4Buttons
	 */
	private DialogInfo4Buttons buttons;
	
	/**
	 * Konstruktor ButtonOneClickListener
	 * @param dialog - Obiekt DialogInfo4Buttons
	 */
	ButtonOneClickListener(final DialogInfo4Buttons dialog) {
		this.buttons = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		this.buttons.cancelAndDismiss();
	}
}
