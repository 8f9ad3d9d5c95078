/*
 * Step view for the PIN step, which StepContainer builds when a step's id is StepCodes.PASSWORD.
 * It adds a PIN input and a confirmation input to the base layout and validates each one when it
 * loses focus. When the action button is pressed, it checks both inputs before storing the PIN in
 * the user session. A stored PIN clears the hint and runs the base class callback, which lets the
 * hub advance; any other outcome shows the not-done hint.
 */
package com.syviria.mobikid.configs.hub.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikid.model.controlls.EditTextErrorView;
import com.syviria.mobikid.model.controlls.RajdhaniEditText;
import com.syviria.mobikid.model.pin.UserSession;
import com.syviria.mobikid.R;

public final class PasswordStepView extends StepView {
    private RajdhaniEditText confirmPinField;
    private EditTextErrorView confirmErrorView;
    private RajdhaniEditText pinField;
    private EditTextErrorView pinErrorView;
    private View.OnFocusChangeListener focusListener = new FieldFocusListener(this);

    public PasswordStepView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    /**
     * Only the length is checked, from 4 to 8 characters inclusive: "123" fails, "1234" and
     * "12345678" pass, and "123456789" fails.
     */
    private static boolean isValidPin(String string) {
        return string.length() >= 4 && string.length() <= 8;
    }

    @Override
    public final void initViews() {
        // The base class inflates the step layout into contentContainer first, so the fields below
        // can be found inside it.
        super.initViews();
        this.pinField = (RajdhaniEditText) this.contentContainer.findViewById(R.id.step_pin_input);
        this.confirmPinField = (RajdhaniEditText) this.contentContainer.findViewById(R.id.step_pin_confirm_input);
        this.pinErrorView = (EditTextErrorView) this.contentContainer.findViewById(R.id.step_pin_error);
        this.confirmErrorView = (EditTextErrorView) this.contentContainer.findViewById(R.id.step_pin_confirm_error);
        this.pinField.setOnFocusChangeListener(this.focusListener);
        this.confirmPinField.setOnFocusChangeListener(this.focusListener);
        this.pinErrorView.setInputField(this.pinField);
        this.confirmErrorView.setInputField(this.confirmPinField);
    }

    protected final void validatePin() {
        String string = this.pinField.getText().toString();
        if (PasswordStepView.isValidPin(string)) {
            this.pinErrorView.hide();
            return;
        }
        this.pinErrorView.setErrorText(context.getString(R.string.step_pin_length_error));
        this.pinErrorView.show();
    }

    protected final void validateConfirm() {
        String string = this.pinField.getText().toString();
        String string2 = this.confirmPinField.getText().toString();
        // Two empty fields count as matching, so only the length check flags an empty PIN.
        if (string.equals(string2)) {
            this.confirmErrorView.hide();
            return;
        }
        this.confirmErrorView.setErrorText(context.getString(R.string.step_pin_mismatch));
        this.confirmErrorView.show();
    }

    @Override
    protected final void performStep() {
        String string = this.pinField.getText().toString();
        String string2 = this.confirmPinField.getText().toString();
        // Both checks run first so their error labels reflect the current input, even when the
        // step fails.
        validatePin();
        this.validateConfirm();
        // perform() runs before the PIN is checked, whatever the input.
        this.stepModel.perform();
        if (string.equals(string2) && PasswordStepView.isValidPin(string)) {
            UserSession session = appConfig.getStorage();
            // Without a session the PIN is not stored, but hideErrorHint still runs.
            if (session != null) {
                session.setPin(string);
            }
            super.hideErrorHint();
            return;
        }
        super.showErrorHint();
    }



}
