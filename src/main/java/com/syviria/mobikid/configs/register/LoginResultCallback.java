/*
 * Handles the login that checks the entered code: errors and ordinary failures return the form to
 * code input, while a failure with status 2 sends the user to the registration screen instead.
 */
package com.syviria.mobikid.configs.register;

import android.widget.Toast;

import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.dialogs.LoginResult;
import com.syviria.mobikid.R;

final class LoginResultCallback implements ResultCallback<LoginResult> {
    private RegisterFragment fragment;

    LoginResultCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String error) {
        fragment.setState(AuthState.CODE_INPUT);
    }

    @Override
    public final void onResult(boolean success, LoginResult result) {
        if(result != null) {
            // Status 2 returns early, so CODE_INPUT is not restored;
            // navigateAfterRegistration(false) opens the register screen for the chosen option.
            if(!success && result.getStatus() == 2) {
                Toast.makeText(fragment.getContext(), R.string.auth_not_registered, 0).show();
                fragment.navigateAfterRegistration(false);
                return;
            }

            if(!success) {
                Toast.makeText(fragment.getContext(), result.getMessage(), 0).show();
            }
        }

        fragment.setState(AuthState.CODE_INPUT);
    }
}
