/*
 * Submits the login form from the PIN field on the done action, or on an event with action 1 and
 * key code 66, and consumes that action.
 */
package com.syviria.framework.fragments.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SecondEditorActionListener implements TextView.OnEditorActionListener {
    private PhoneEntryFragment owner;

    SecondEditorActionListener(final PhoneEntryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action, including a null event without done, only sets submitRequested and
        // returns false, so default handling continues.
        if ((EditorInfo.IME_ACTION_DONE != actionId) &&
                ((event == null ||
                        (event.getAction() != 1) ||
                        (event.getKeyCode() != 66)))) {
            owner.submitRequested = true;
            return false;
        }

        owner.submit();
        return true;
    }
}
