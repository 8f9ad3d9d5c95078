/*
 * Handles Done or Enter in the code field by calling submit when the code is non-empty and the
 * phone is valid. Returning false leaves the event to default handling.
 */
package com.syviria.mobikid.configs.register;

import android.view.KeyEvent;
import android.widget.TextView;

final class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    private RegisterFragment fragment;

    SubmitEditorActionListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if((6 == actionId || event != null && event.getAction() == 1 && event.getKeyCode() == 66) && fragment.validateCode() && fragment.validatePhone()) {
            fragment.submit();
        }

        return false;
    }
}
