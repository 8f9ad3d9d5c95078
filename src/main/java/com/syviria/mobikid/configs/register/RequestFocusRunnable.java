/*
 * Moves focus to the code field; FirstFieldEditorActionListener posts it with a 25 ms delay after
 * a valid phone.
 */
package com.syviria.mobikid.configs.register;

final class RequestFocusRunnable implements Runnable {
    private FirstFieldEditorActionListener owner;

    RequestFocusRunnable(FirstFieldEditorActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.codeEditText.requestFocus();
    }
}
