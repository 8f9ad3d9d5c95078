/*
 * Reacts to the phone field's editor action: Next moves focus to a visible code field and Done
 * sends the code request, each only after the phone passes validation.
 */
package com.syviria.mobikid.configs.register;

import android.view.KeyEvent;
import android.widget.TextView;

final class FirstFieldEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterFragment fragment;

    FirstFieldEditorActionListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // An Enter release (action 1, key 66) counts as the action only when the field's IME
        // option matches; setState switches that option between 5 (Next) and 6 (Done).
        if((5 == actionId || event != null && event.getAction() == 1 && event.getKeyCode() == 66 && view.getImeOptions() == 5) && fragment.validatePhone() && fragment.codeEditText.getVisibility() == 0) {
            fragment.codeEditText.postDelayed(new RequestFocusRunnable(this), 25L);
        }

        if((6 == actionId || event != null && event.getAction() == 1 && event.getKeyCode() == 66 && view.getImeOptions() == 6) && fragment.validatePhone()) {
            fragment.sendCode();
        }

        return false;
    }
}
