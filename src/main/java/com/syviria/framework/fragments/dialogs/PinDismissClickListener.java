package com.syviria.framework.fragments.dialogs;

import android.view.View;

/**
 * Listener dla przycisku dismiss
 */
final class PinDismissClickListener implements View.OnClickListener {

	/**
	 * Instancja obiektu DialogPin
	 */
	private DialogPin pin;
	
	/**
	 * Konstruktor PinDismissClickListener
	 * @param dialog - Obiekt DialogPin
	 */
	PinDismissClickListener(final DialogPin dialog) {
		this.pin = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		this.pin.dismissOnUiThread();
	}

}
