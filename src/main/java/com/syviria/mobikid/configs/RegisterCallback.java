/*
 * Receives the outcome of the login request that RegisterFragment sends through showMessageDialog.
 * onResult stores the returned status on every call. Every failure path, including onError,
 * re-enables the continue button that onValidated disabled. On success it runs an update check and
 * moves to the main screen. Status 2 routes on to registration using the typed phone, status 4
 * opens DB registration, and any other status shows the server message or a default error.
 */
package com.syviria.mobikid.configs;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.dialogs.LoginResult;

final class RegisterCallback implements ResultCallback
{
    private RegisterFragment fragment;

    RegisterCallback(RegisterFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String result)
    {
        fragment.continueButton.setEnabled(true);
        DialogLauncher.showCustomViewDialog(fragment.getActivity(), result,
                                            fragment.getActivity().getString(R.string.btn_cancel),
                                            true, null, "OK");
    }

    @Override
    public final void onResult(boolean success, Object progress)
    {
        // progress must be a LoginResult; its status is saved before branching, so it is stored
        // whichever branch follows.
        LoginResult result = (LoginResult) progress;
        AccountStorage.saveLoginStatus(fragment.getActivity(), result.getStatus());

        if (success)
        {
            fragment.manager.getUpdateChecker().check(true, false);
            fragment.onLoginSuccess();
        }
        else
        {
            if (result.getStatus() == 2)
            {
                // If the phone field is not empty, this makes prefilledText non-empty.
                // routeToNextScreen then takes one of its first two branches rather than opening
                // the payment-method screen with no parameters.
                fragment.prefilledText = fragment.phoneInput.getText().toString();
                fragment.continueButton.setEnabled(true);
                fragment.routeToNextScreen();
            }
            else if (result.getStatus() == 4)
            {
                fragment.continueButton.setEnabled(true);
                fragment.goToRegisterDB();
            }
            else
            {
                boolean debug = RegisterFragment.debug;

                // we have a server response for the login request, but it reported failure, show description
                fragment.continueButton.setEnabled(true);

                String resultMsg;

                // A null or zero-length message falls back to the alert_error_provisioning string.
                if (result.getMessage() == null ||
                    result.getMessage().length() == 0)
                {
                    resultMsg = fragment.getActivity().getString(R.string.alert_error_provisioning);
                }
                else
                {
                    resultMsg = result.getMessage();
                }

                DialogLauncher.showCustomViewDialog(fragment.getActivity(), resultMsg,
                                                    fragment.getActivity().getString(R.string.btn_cancel),
                                                    false, null, "OK");
            }
        }
    }
}
