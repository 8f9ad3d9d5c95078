/*
 * Listener for the dialog shown when the code request fails: only a dismissal with button code 1
 * calls submit again, and onDialogResult does nothing.
 */
package com.syviria.mobikid.configs.register;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class SubmitDialogListener implements DialogCallback {
    private RegisterFragment fragment;

    SubmitDialogListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDialogResult(DialogBase dialog, int button) {
    }

    @Override
    public final void onDialogDismiss(DialogBase dialog, int button) {
        if(button == 1) {
            fragment.submit();
        }

    }
}
