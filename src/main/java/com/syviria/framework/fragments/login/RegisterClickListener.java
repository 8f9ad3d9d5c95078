/*
 * Opens the register screen for the owning fragment, then hides both error views; the hiding still
 * runs if opening fails, because openRegisterScreen catches its own errors.
 */
package com.syviria.framework.fragments.login;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
    private PhoneEntryFragment owner;

    RegisterClickListener(final PhoneEntryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.openRegisterScreen();
        owner.phoneError.hide();
        owner.pinError.hide();
    }
}
