/*
 * Reacts to the dismissal of the dialog that PermissionFragment shows after a refused request: for
 * request code 0 it opens this app's details screen in system settings as a new task, while other
 * codes and dialog results do nothing.
 */
package com.syviria.mobikid.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class PermissionDialogListener implements DialogCallback {

    private PermissionFragment fragment;

    PermissionDialogListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onDialogResult(DialogBase d, int result) {
    }

    @Override
    public void onDialogDismiss(DialogBase d, int reqCode) {
        if (reqCode == 0) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.getActivity()
                            .getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        }
    }
}
