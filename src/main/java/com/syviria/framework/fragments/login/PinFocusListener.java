/*
 * Runs PIN validation each time the PIN field loses focus; gaining focus does nothing.
 */
package com.syviria.framework.fragments.login;

import android.view.View;

final class PinFocusListener implements View.OnFocusChangeListener {
    private PhoneEntryFragment owner;

    PinFocusListener(final PhoneEntryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            owner.validatePin();
        }
    }
}
