/*
 * Receives status check results for LoginFragment and turns them into dialogs or a resumed login.
 * Every result clears requestInFlight. UNKNOWN leaves the check unpassed and keeps this listener
 * registered; any other result marks the check passed and unregisters it. Codes 1 and 2 show a
 * dialog tagged with the result, which DialogActionListener handles on dismissal, and codes 0 and
 * -1 replay a parked submit.
 */
package com.syviria.mobikid.configs;

import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.update.UpdateResult;
import com.syviria.mobikid.update.UpdateResultListener;

final class StatusListener implements UpdateResultListener {
    private DialogCallback dialogListener;
    final LoginFragment fragment;

    StatusListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
        this.dialogListener = new DialogActionListener(this);
    }

    @Override
    public final void onResult(UpdateResult result) {
        this.fragment.requestInFlight = false;
        // UNKNOWN is compared by identity and keeps this listener registered, so a later check
        // reports here again. The retry dialog gets no callback.
        if (result == UpdateResult.UNKNOWN) {
            this.fragment.connectionChecked = false;
            DialogLauncher.showCustomViewDialog(this.fragment.getActivity(),
                    R.string.internet_blocked_message,
                    R.string.internet_blocked_title,
                    true,
                    null,
                    R.string.action_retry);
        } else {
            this.fragment.connectionChecked = true;
            // Once unregistered, this listener receives no later results.
            this.fragment.mainManager.getManagerFromCMS().removeListener(this, true);
            String dialogTitle = this.fragment.getString(R.string.err_cms_hard);
            String buttonOk = this.fragment.getString(R.string.dialog_ok);
            String buttonCancel = this.fragment.getString(R.string.dialog_cancel);
            String buttonGetNewApp = this.fragment.getString(R.string.get_new_app);
            switch (result.getCode()) {
                case 1:
                    // A non-null data payload is cast to String and used as the message; otherwise
                    // the hard-error text is used.
                    String dialogMessage = null != result.getData() ? (String) result.getData() : this.fragment.getString(R.string.err_cms_hard_content);

                    DialogLauncher.showCustomViewDialog(this.fragment.getActivity(),
                            dialogMessage,
                            dialogTitle,
                            true,
                            this.dialogListener,
                            buttonOk,
                            null,
                            buttonCancel,
                            result);
                    break;
                case 2:
                    String messageRelease = null != result.getData() ? (String) result.getData() : this.fragment.getString(R.string.err_cms_soft_content);

                    DialogLauncher.showCustomViewDialog(this.fragment.getActivity(),
                            messageRelease,
                            dialogTitle,
                            true,
                            this.dialogListener,
                            buttonOk,
                            null,
                            buttonGetNewApp,
                            result);
                    break;
                // Codes 0 and -1 need no dialog. connectionChecked is now true, so onValidated
                // sends the login instead of starting another check. Other codes do nothing.
                case -1:
                case 0:
                    if (this.fragment.retryPending) {
                        this.fragment.retryPending = false;
                        this.fragment.onValidated();
                    }
                    break;
            }
        }
    }
}
