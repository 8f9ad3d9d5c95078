/*
 * Validates the phone number when the field loses focus; when it gains focus without a leading
 * plus, it replaces the text with the country prefix and puts the cursor at the end.
 */
package com.syviria.mobikid.configs.register;

import android.view.View;

import com.syviria.framework.fragments.login.PhoneEntryFragment;

final class PhoneFocusChangeListener implements View.OnFocusChangeListener {
    private RegisterFragment fragment;

    PhoneFocusChangeListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        String phone = fragment.phoneEditText.getText().toString();
        if(!hasFocus) {
            fragment.validatePhone();
        } else if(hasFocus && !phone.startsWith("+")) {
            // Existing text without a leading '+' is discarded, not prefixed.
            fragment.phoneEditText.setText(PhoneEntryFragment.getCountryPrefix());
            fragment.phoneEditText.setSelection(fragment.phoneEditText.getText().length());
        }

    }
}
