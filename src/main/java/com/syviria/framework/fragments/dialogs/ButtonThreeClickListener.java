package com.syviria.framework.fragments.dialogs;

import android.view.View;

/**
 * Prosty listener dla thirdButton
 */
final class ButtonThreeClickListener implements View.OnClickListener {

	/**
	 * Instancja obiektu DialogInfo4Buttons
	 */
	private DialogInfo4Buttons buttons;
	
	/**
	 * Konstruktor ButtonThreeClickListener
	 * @param dialog - Obiekt DialogInfo4Buttons
	 */
	ButtonThreeClickListener(final DialogInfo4Buttons dialog) {
		this.buttons = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		this.buttons.onPositiveClick();
	}

}
