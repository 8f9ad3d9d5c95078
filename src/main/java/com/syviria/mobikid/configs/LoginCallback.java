/*
 * Handles the outcome of the login request that LoginFragment starts through the data manager. On
 * success it clears two app-state flags, records a passed attempt, starts a status check and
 * leaves for deactivation. Statuses 2 and 4 hand off to the payment-method and
 * database-registration screens. Any other failure, and any error, records a failed attempt and
 * shows an error dialog. Every path except success re-enables the continue button.
 */
package com.syviria.mobikid.configs;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.dialogs.LoginResult;
import com.syviria.mobikid.model.appstate.AppStateLevel;

final class LoginCallback implements ResultCallback {
    private LoginFragment fragment;

    LoginCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String message) {

        ((MainManagerProvider) this.fragment.getActivity()).getMainManager().getDataManager().session.recordPassResult(false);
        ((MainManagerProvider) this.fragment.getActivity()).getMainManager().getDataManager().session.resetPinCounter(true);
        this.fragment.continueButton.setEnabled(true);

        DialogLauncher.showCustomViewDialog(this.fragment.getActivity(),
                message,
                this.fragment.getActivity().getString(R.string.error_process_title),
                true,
                null,
                "OK");
    }

    @Override
    public final void onResult(boolean paramBoolean, Object paramObject) {
        LoginResult localLoginResult = (LoginResult) paramObject;
        if (paramBoolean) {
            // Flags 4 and 8 are each cleared and persisted in a separate call, using the activity
            // as context.
            AppStateLevel.INSTANCE.removeFlag(4).saveState(this.fragment.getActivity());
            AppStateLevel.INSTANCE.removeFlag(8).saveState(this.fragment.getActivity());

            (((MainManagerProvider) this.fragment.getActivity()).getMainManager()).getDataManager().session.recordPassResult(true);
            (((MainManagerProvider) this.fragment.getActivity()).getMainManager()).getDataManager().session.resetPinCounter(true);

            boolean retry = this.fragment.pending;
            // The status check runs with its second argument false, unlike the check(true, true)
            // calls in LoginFragment. The screen is then left through exitToDeactivation.
            this.fragment.mainManager.getManagerFromCMS().check(true, false);
            this.fragment.exitToDeactivation();
        } else if (localLoginResult.getStatus() == 2) {
            // The typed phone number is saved in prefilledText. onCreateView reads that field to
            // pick the expired-session text.
            this.fragment.prefilledText = this.fragment.phoneInput.getText().toString();
            this.fragment.continueButton.setEnabled(true);
            this.fragment.goToPaymentMethod();
        } else if (localLoginResult.getStatus() == 4) {
            this.fragment.continueButton.setEnabled(true);
            this.fragment.goToRegisterDb();
        } else {
            (((MainManagerProvider) this.fragment.getActivity()).getMainManager()).getDataManager().session.recordPassResult(false);
            (((MainManagerProvider) this.fragment.getActivity()).getMainManager()).getDataManager().session.resetPinCounter(true);
            boolean debug = this.fragment.debug;

            this.fragment.continueButton.setEnabled(true);
            String message;
            // A null or zero-length server message falls back to the wrong-password string.
            if (localLoginResult.getMessage() != null && localLoginResult.getMessage().length() > 0) {
                message = localLoginResult.getMessage();
            } else {
                message = this.fragment.getActivity().getString(R.string.warning_wrong_password);
            }

            // Unlike the dialog in onError, this one passes false as the fourth argument.
            DialogLauncher.showCustomViewDialog(this.fragment.getActivity(),
                    message,
                    this.fragment.getActivity().getString(R.string.error_process_title),
                    false,
                    null,
                    "OK");


        }
    }
}
