/*
 * Handles dismissal of the update dialogs that LoginStateListener shows. Status 0 opens the app's
 * market listing through an ACTION_VIEW intent. Status 1 reads the UpdateResult stored as the
 * dialog tag: code 1 resumes a deferred submit, and code 2 finishes the activity. Other statuses
 * and codes do nothing.
 */
package com.syviria.mobikid.configs;

import android.content.Intent;
import android.net.Uri;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.mobikid.update.UpdateResult;

final class StateDialogListener implements DialogCallback
{
    private LoginStateListener loginListener;

    StateDialogListener(LoginStateListener loginListener)
    {
        this.loginListener = loginListener;
    }

    @Override
    public final void onDialogResult(DialogBase dialog, int result)
    {

    }

    @Override
    public final void onDialogDismiss(DialogBase dialog, int status)
    {
        switch (status)
        {
            // update state
            case 0:
            {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                                           Uri.parse("market://details?id=com.syviria.mobikid"));
                intent.setData(Uri.parse("market://details?id=com.syviria.mobikid"));
                loginListener.fragment.startActivity(intent);
            }
            break;

            // no update
            case 1:
            {
                // The tag is the UpdateResult that LoginStateListener passed to
                // showCustomViewDialog, so this code is the same one that chose the dialog.
                UpdateResult res = (UpdateResult) dialog.getDialogTag();

                switch (res.getCode())
                {
                    case 1:
                    {
                        // pendingSubmit is cleared before onValidated so that the resumed submit,
                        // with stateRequested already true, goes straight to the login request.
                        if (loginListener.fragment.pendingSubmit)
                        {
                            loginListener.fragment.pendingSubmit = false;
                            loginListener.fragment.onValidated();
                        }
                    }
                    break;

                    case 2:
                    {
                        loginListener.fragment.getActivity().finish();
                    }
                    break;
                }
            }
            break;
        }
    }
}
