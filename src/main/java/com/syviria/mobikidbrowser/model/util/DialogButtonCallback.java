/*
 * Receives the pressed dialog button and the value its listener was created with.
 */
package com.syviria.mobikidbrowser.model.util;

public interface DialogButtonCallback {
    void onDialogButton(int action, int which);
}
