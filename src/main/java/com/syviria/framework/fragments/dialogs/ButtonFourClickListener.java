package com.syviria.framework.fragments.dialogs;

import android.view.View;

/**
 * Prosty listener dla fourthButton
 */
final class ButtonFourClickListener implements View.OnClickListener {

	/**
	 * Instancja obiektu DialogInfo4Buttons
	 */
	private DialogInfo4Buttons buttons;
	
	/**
	 * Konstruktor ButtonFourClickListener
	 * @param dialog - Obiekt DialogInfo4Buttons
	 */
	ButtonFourClickListener(final DialogInfo4Buttons dialog) {
		this.buttons = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		this.buttons.onExtraClick();
	}

}
