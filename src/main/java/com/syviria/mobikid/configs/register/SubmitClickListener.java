/*
 * Sends clicks that DebouncedClickListener passes on, with a time of 1000, to submit, which
 * decides from the state what to do.
 */
package com.syviria.mobikid.configs.register;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class SubmitClickListener extends DebouncedClickListener {
    private RegisterFragment fragment;

    SubmitClickListener(RegisterFragment fragment, long time) {
        super(time);
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedClick(View view) {
        fragment.submit();
    }
}
