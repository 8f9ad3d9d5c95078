/*
 * Runs the matching DialogPin check when one of its two PIN fields loses focus: validatePin for
 * the first field and validateConfirm for the second.
 */
package com.syviria.framework.fragments.dialogs;

import android.view.View;

import com.syviria.mobikid.R;

/**
 * Listener focus change dla EditTextow
 */
final class PinFocusChangeListener implements View.OnFocusChangeListener {

	/**
	 * Instancja obiektu DialogPin
	 */
	private DialogPin pin;
			
	/**
	 * Konstruktor PinFocusChangeListener
	 * @param dialog - Obiekt DialogPin
	 */
	PinFocusChangeListener(final DialogPin dialog) {
		this.pin = dialog; 
	}
	
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		// Gaining focus is ignored, so a field is checked only when the user leaves it; views with
		// other IDs are ignored as well.
		if(!hasFocus) {
			switch(v.getId()){
				case R.id.pin_editor: {
					this.pin.validatePin();
					break;
				}
				case R.id.pin_editor2: {
					this.pin.validateConfirm();
					break;
				}
				default: {
					break;
				}
			}

		}
	}

}
