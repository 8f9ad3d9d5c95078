package com.syviria.framework.fragments.dialogs;

import android.view.View;

/**
 * Listener dla firstButton 
 */
final class PinFirstClickListener implements View.OnClickListener {

	/**
	 * Instancja obiektu DialogPin
	 */
	private DialogPin pin; 
		
	/**
	 * Konstruktor PinFirstClickListener
	 * @param dialog - Obiekt DialogPin
	 */
	PinFirstClickListener(final DialogPin dialog) {
		this.pin = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		this.pin.dismissDialog();
	}

}
