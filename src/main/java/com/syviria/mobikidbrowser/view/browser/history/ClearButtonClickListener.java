/*
 * Shows a confirmation dialog when the history clear button is tapped; confirming hands control to
 * the fragment's clearDialogListener, which does the deletion.
 */
package com.syviria.mobikidbrowser.view.browser.history;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.syviria.mobikidbrowser.R;

final class ClearButtonClickListener implements View.OnClickListener {
    private HistoryFragment fragment;

    ClearButtonClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        DialogInterface.OnClickListener listener = fragment.clearDialogListener;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.menu_remove_all_history_confirm);
        builder.setPositiveButton(R.string.action_remove_all, listener);
        // A null listener on the cancel button only dismisses the dialog and leaves history
        // untouched.
        builder.setNegativeButton(R.string.dialog_cancel, null);
        // Cancelable, so the back key also dismisses it without deleting.
        builder.setCancelable(true);
        builder.show();
    }
}
