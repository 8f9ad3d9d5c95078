/*
 * Receives the update-checker result that RegisterFragment waits for before it submits a login. An
 * UNKNOWN result clears stateRequested and shows a no-internet dialog. Any other result marks the
 * state as known and unregisters this listener. Then, by code, it either resumes a pending submit
 * (-1 or 0) or shows an update dialog (1 or 2). That dialog's tag is the result itself, so
 * StateDialogListener can read the code back when it is dismissed.
 */
package com.syviria.mobikid.configs;

import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.update.UpdateResult;
import com.syviria.mobikid.update.UpdateResultListener;

final class LoginStateListener implements UpdateResultListener
{
    final RegisterFragment fragment;

    private DialogCallback dialogListener;

    LoginStateListener(RegisterFragment fragment)
    {
        this.fragment = fragment;

        this.dialogListener = new StateDialogListener(LoginStateListener.this);
    }

    @Override
    public final void onResult(UpdateResult result)
    {
        // Cleared first on every result so that a later onValidated no longer treats the check as
        // in flight.
        fragment.connecting = false;

        if (result == UpdateResult.UNKNOWN)
        {
            // Leaving stateRequested false makes the next onValidated start a fresh check.
            fragment.stateRequested = false;

            // latest state value is unknown
            DialogLauncher.showCustomViewDialog(fragment.getActivity(), R.string.alert_no_internet_msg,
                                                R.string.app_name, true, null, R.string.btn_exit);
        }
        else
        {
            // remove our session listener, so we aren't called again
            fragment.stateRequested = true;
            // After removal no further results reach this listener; RegisterFragment adds it again
            // only from onValidated while stateRequested is false, or from onViewCreated.
            fragment.manager.getUpdateChecker().removeListener(LoginStateListener.this, true);

            String dialogTitle = fragment.getString(R.string.dialog_update_title);
            String okButton = fragment.getString(R.string.btn_update);
            String noSkipButton = fragment.getString(R.string.btn_deny_update);
            String yesSkipButton = fragment.getString(R.string.btn_allow_update);

            switch (result.getCode())
            {
                case -1:
                case 0:
                {
                // Resumes the submit that onValidated deferred. pendingSubmit is cleared before
                // the call because onValidated, now seeing stateRequested true, goes straight to
                // the login request.
                if (fragment.pendingSubmit)
                {
                    fragment.pendingSubmit = false;
                    fragment.onValidated();
                }
                }
                break;

                case 1:
                {

                    // Text supplied with the result, when present, replaces the default message.
                    String msg = result.getData() != null ? (String) result.getData() :
                            fragment.getString(R.string.dialog_state_needs_update);

                    DialogLauncher.showCustomViewDialog(fragment.getActivity(),
                                                        msg, dialogTitle,
                                                        true, dialogListener, okButton, null, noSkipButton, result);
                }

                break;

                case 2:
                {
                    String msg = result.getData() != null ? (String) result.getData() :
                            fragment.getString(R.string.dialog_state_needs_update_optional);

                    DialogLauncher.showCustomViewDialog(fragment.getActivity(),
                                                        msg, dialogTitle,
                                                        true, dialogListener, okButton, null, yesSkipButton, result);
                }

                break;
            }
        }
    }
}
