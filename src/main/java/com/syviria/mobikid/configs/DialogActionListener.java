/*
 * Handles the dismissal of the update dialogs that StatusListener shows. It reads the UpdateResult
 * stored as the dialog tag and then resumes a deferred login on the owning LoginFragment, closes
 * the activity, or opens the app's store page and closes.
 */
package com.syviria.mobikid.configs;

import android.content.Intent;
import android.net.Uri;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.mobikid.update.UpdateResult;

final class DialogActionListener implements DialogCallback {
    private StatusListener owner;

    DialogActionListener(StatusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDialogResult(DialogBase dialog, int which) {
    }

    @Override
    public final void onDialogDismiss(DialogBase dialog, int dismissReason) {
        // Reason 1 branches on the tagged result's code. Reason 0 opens the store listing and
        // finishes the activity. Any other reason does nothing.
        switch (dismissReason) {
            case 1:
                switch (((UpdateResult) dialog.getDialogTag()).getCode()) {
                    case 1:
                        // This resumes only when a submit was parked while the status check ran.
                        // The flag is cleared first because onValidated can set it again.
                        if (this.owner.fragment.retryPending) {
                            this.owner.fragment.retryPending = false;
                            this.owner.fragment.onValidated();
                        }
                        return;
                    case 2:
                        this.owner.fragment.getActivity().finish();
                        return;
                    default:
                        return;
                }
            case 0:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=com.syviria.mobikid"));
                this.owner.fragment.startActivity(i);
                this.owner.fragment.getActivity().finish();
        }

    }
}
