package com.syviria.mobikid.configs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    private PasswordFragment fragment;

    PasswordEditorActionListener(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Submits on the IME done action or on release of a hardware Enter key. Enter key-down is
        // consumed, so that its release comes here; other actions return false.
        boolean imeOrEnter = (EditorInfo.IME_ACTION_DONE == actionId) || (event != null
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);

        if (imeOrEnter) {
            this.fragment.submitButton.performClick();
            return true;
        }
        return event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
