/*
 * Validates the phone field when it loses focus, and seeds it with the country prefix when it
 * gains focus.
 */
package com.syviria.framework.fragments.login;

import android.view.View;

final class PhoneFocusListener implements View.OnFocusChangeListener {
    private PhoneEntryFragment owner;

    PhoneFocusListener(final PhoneEntryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (PhoneEntryFragment.debug) {
            final StringBuilder sb = new StringBuilder();
            sb.append("onFocusChanged - ");
            sb.append(hasFocus);
        }
        if (!hasFocus) {
            owner.validatePhone();
        } else if (hasFocus) {
            // Text not starting with "+" is replaced entirely and the cursor is moved to its end;
            // with the empty prefix from getCountryPrefix, "48123" becomes "" with the cursor at
            // 0.
            if (!owner.phoneInput.getText().toString().startsWith("+")) {
                owner.phoneInput.setText(PhoneEntryFragment.getCountryPrefix());
                owner.phoneInput.setSelection(owner.phoneInput.getText().length());
            }
        }
    }
}
