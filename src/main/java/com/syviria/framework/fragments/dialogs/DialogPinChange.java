/*
 * Variant of DialogPin whose verifyPin, on a matching valid PIN, saves it, closes the dialog, and
 * then shows a long pin_change_ok toast.
 */
package com.syviria.framework.fragments.dialogs;

import android.widget.Toast;

import com.syviria.mobikid.R;

public class DialogPinChange extends DialogPin {

	@Override
	protected final void verifyPin(String pinValue, String confirmValue) {
		boolean isValidPin = isValidPin(pinValue);
		if (pinValue.equals(confirmValue) && isValidPin) {
			savePin(pinValue);
			dismissDialog();
			Toast.makeText(getActivity(), R.string.pin_change_ok, Toast.LENGTH_LONG).show();
		}
	}
	
}
