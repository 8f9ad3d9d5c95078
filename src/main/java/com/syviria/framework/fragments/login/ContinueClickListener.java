package com.syviria.framework.fragments.login;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

/**
 * Debounced, so quick repeated taps give fewer submit calls.
 */
final class ContinueClickListener extends DebouncedClickListener {
    private PhoneEntryFragment owner;

    ContinueClickListener(final PhoneEntryFragment owner) {
        this.owner = owner;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onDebouncedClick(View v) {
        owner.submit();
    }
}
