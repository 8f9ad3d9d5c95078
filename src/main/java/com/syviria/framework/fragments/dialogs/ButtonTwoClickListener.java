package com.syviria.framework.fragments.dialogs;

import android.view.View;

/**
 * Prosty listener dla secondButton
 */
final class ButtonTwoClickListener implements View.OnClickListener {

	/**
	 * Instancja obiektu DialogInfo4Buttons
	 */
	private DialogInfo4Buttons buttons;
	
	/**
	 * Konstruktor ButtonTwoClickListener
	 * @param dialog - Obiekt DialogInfo4Buttons
	 */
	ButtonTwoClickListener(final DialogInfo4Buttons dialog) {
		this.buttons = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		this.buttons.onNegativeClick();
	}

}
