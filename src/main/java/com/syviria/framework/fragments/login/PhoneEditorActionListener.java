/*
 * Validates the phone field when the keyboard's next action fires, or when an event with action 1
 * and key code 66 arrives.
 */
package com.syviria.framework.fragments.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    private PhoneEntryFragment owner;

    PhoneEditorActionListener(final PhoneEntryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((EditorInfo.IME_ACTION_NEXT == actionId) ||
                ((event != null) &&
                        (event.getAction() == 1) &&
                        (event.getKeyCode() == 66))) {
            owner.validatePhone();
        }
        // Returning false leaves the action unhandled, so the TextView still runs its default
        // behaviour, such as moving focus on next.
        return false;
    }
}
