/*
 * Turns taps on the pin pad keys into PinPad edits. It tells the keys apart by the tapped view's
 * id: the ten digit keys append their digit and the backspace key deletes one.
 */
package com.syviria.mobikid.model.controlls;

import android.view.View;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class PinPadClickListener extends DebouncedClickListener {
    private PinPad pinPad;

    PinPadClickListener(PinPad pinPad, long interval) {
        // The debounce window here is 125 ms. Taps at 0 and 100 ms append one digit, and taps at 0
        // and 130 ms append two. A tap exactly 125 ms after the last accepted one is also dropped,
        // because the check is strictly greater.
        super(125);
        this.pinPad = pinPad;
    }

    @Override
    public final void onDebouncedClick(View view) {
        int viewId = view.getId();
        // A view whose id matches none of the cases below is ignored.
        switch (viewId) {
            case R.id.pad_1:
                pinPad.appendDigit('1');
                break;
            case R.id.pad_2:
                pinPad.appendDigit('2');
                break;
            case R.id.pad_3:
                pinPad.appendDigit('3');
                break;
            case R.id.pad_4:
                pinPad.appendDigit('4');
                break;
            case R.id.pad_5:
                pinPad.appendDigit('5');
                break;
            case R.id.pad_6:
                pinPad.appendDigit('6');
                break;
            case R.id.pad_7:
                pinPad.appendDigit('7');
                break;
            case R.id.pad_8:
                pinPad.appendDigit('8');
                break;
            case R.id.pad_9:
                pinPad.appendDigit('9');
                break;
            case R.id.pad_0:
                pinPad.appendDigit('0');
                break;
            case R.id.pad_backspace:
                pinPad.deleteDigit();
                break;
        }
    }
}
