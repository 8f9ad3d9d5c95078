package com.syviria.mobikidbrowser.view.browser.history;

import android.content.DialogInterface;

/**
 * Used as the positive-button listener of the clear-history dialog opened by
 * ClearButtonClickListener.
 */
final class ClearDialogClickListener implements DialogInterface.OnClickListener {
    private HistoryFragment fragment;

    ClearDialogClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Confirming performs no further action.
    }
}
