/*
 * Activity base that consumes long presses and multiple-key events instead of passing them to
 * FragmentActivity, and skips the default window-focus handling.
 */
package com.syviria.framework.launcher.kioskmode;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

/**
 * Aktywność trybu kiosk, pochłania długie i wielokrotne naciśnięcia klawiszy.
 */
public class KioskActivity extends FragmentActivity {

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // celowo bez wywołania super
    }

    @Override
    public boolean onKeyLongPress(int keyCode, final KeyEvent msg) {
        // Returning true marks the event as handled, so the default handling does not run.
        return true;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, final KeyEvent msg) {
        return true;
    }

}
