/*
 * Forwards a dialog click to a DialogButtonCallback, passing the clicked button as action and the
 * value fixed at construction as which; the callback must be non-null.
 */
package com.syviria.mobikidbrowser.model.util;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    private int which;
    private DialogButtonCallback callback;

    public DialogButtonListener(final int which, final DialogButtonCallback callback) {
        this.which = which;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        callback.onDialogButton(button, which);
    }

}
