/*
 * Passes each click that the DebouncedClickListener base delivers through onDebouncedClick on to
 * the holder's bind, which runs the row's step.
 */
package com.syviria.mobikid.settings.screen;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

/**
 * Converts view click action to holder logic
 */
final class HolderClickListener extends DebouncedClickListener {
    private BaseHolder holder;

    HolderClickListener(BaseHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onDebouncedClick(View v) {
        holder.bind();
    }
}
