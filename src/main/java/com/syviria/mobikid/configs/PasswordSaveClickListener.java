/*
 * Validates and stores a new PIN when the change-password button is tapped. When the form asks for
 * the current PIN, that entry is checked against the session first. The two new entries must then
 * match and be 4 to 8 characters long before the PIN is saved and the screen is left. Each outcome
 * shows a toast.
 */
package com.syviria.mobikid.configs;

import android.view.View;
import android.widget.Toast;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.pin.UserSession;

final class PasswordSaveClickListener implements View.OnClickListener {
    private PasswordFragment fragment;

    PasswordSaveClickListener(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        UserSession session = ((MainManagerProvider) this.fragment.getActivity()).getMainManager().getDataManager().session;
        // A wrong current PIN stops here, and the new entries are never read.
        if (this.fragment.hasOldPassword && !session.isPinMatch(this.fragment.oldPasswordField.getText().toString())) {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.warning_password_not_ready), Toast.LENGTH_SHORT).show();
            ((MainManagerProvider) this.fragment.getActivity()).getMainManager().hideKeyboard(this.fragment.passwordField);
        } else {
            String password = this.fragment.passwordField.getText().toString();
            String confirm = this.fragment.confirmField.getText().toString();
            if (password.length() != confirm.length() || !password.equals(confirm)) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.warning_wrong_password_confirmation), Toast.LENGTH_SHORT).show();
            } else if (password.length() >= 4 && password.length() <= 8) {
                this.fragment.getActivity().onBackPressed();
                session.setPin(password);
                Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.warning_new_password_ok), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.warning_new_password_not_match), Toast.LENGTH_SHORT).show();
            }

            ((MainManagerProvider) this.fragment.getActivity()).getMainManager().hideKeyboard(this.fragment.passwordField);
        }
    }
}
