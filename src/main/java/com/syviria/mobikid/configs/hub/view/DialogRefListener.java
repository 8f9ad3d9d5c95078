/*
 * Records the progress dialog shown by ConfigHubFragment. A result code of 0 stores it in
 * progressDialog, which lets LoadStepsTask leave its wait loop; any other code clears the field.
 */
package com.syviria.mobikid.configs.hub.view;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class DialogRefListener implements DialogCallback {
    private ConfigHubFragment owner;

    DialogRefListener(ConfigHubFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onDialogResult(DialogBase dialogBase, int n) {
        if (n == 0) {
            this.owner.progressDialog = dialogBase;
        } else {
            this.owner.progressDialog = null;
        }
    }

    @Override
    public final void onDialogDismiss(DialogBase dialogBase, int n) {
    }
}
