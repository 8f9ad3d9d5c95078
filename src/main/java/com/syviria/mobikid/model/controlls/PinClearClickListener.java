package com.syviria.mobikid.model.controlls;

import android.view.View;

/**
 * A tap on the pad outside its keys hands the entered PIN to the pad's listener, then clears the
 * field. An empty field is only cleared.
 */
final class PinClearClickListener implements View.OnClickListener {
    private PinPad pinPad;

    PinClearClickListener(PinPad pinPad) {
        this.pinPad = pinPad;
    }

    @Override
    public final void onClick(View view) {
        if (pinPad.pinEnteredListener != null && pinPad.pinField.length() > 0) {
            pinPad.pinEnteredListener.validate(pinPad.pinField.getText().toString());
        }
        pinPad.clearPin();
    }
}
