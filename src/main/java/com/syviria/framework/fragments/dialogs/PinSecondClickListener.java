package com.syviria.framework.fragments.dialogs;

import android.view.View;

/**
 * Listener dla secondButton 
 */
final class PinSecondClickListener implements View.OnClickListener {

	/**
	 * Instancja obiektu DialogPin
	 */
	private DialogPin pin;
			
	/**
	 * Konstruktor PinSecondClickListener
	 * @param dialog - Instancja obiektu DialogPin
	 */
	PinSecondClickListener(final DialogPin dialog) {
		this.pin = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		this.pin.dismissDialog();
	}

}
