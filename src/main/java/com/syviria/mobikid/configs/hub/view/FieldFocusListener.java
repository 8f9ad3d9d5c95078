/*
 * Validates a PIN field when it loses focus: the PIN input is checked for length, and the
 * confirmation input is checked against the PIN. Gaining focus, or a focus change on any other
 * view, does nothing.
 */
package com.syviria.mobikid.configs.hub.view;

import android.view.View;
import com.syviria.mobikid.R;

final class FieldFocusListener implements View.OnFocusChangeListener {
    private PasswordStepView owner;

    FieldFocusListener(PasswordStepView passwordStepView) {
        this.owner = passwordStepView;
    }

    @Override
    public final void onFocusChange(View view, boolean bl) {
        if (!bl) {
            switch (view.getId()) {
                case R.id.step_pin_confirm_input: {
                    this.owner.validateConfirm();
                    return;
                }
                case R.id.step_pin_input: {
                    this.owner.validatePin();
                    return;
                }
                default:
                    return;

            }
        }
    }
}
