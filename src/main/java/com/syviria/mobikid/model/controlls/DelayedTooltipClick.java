/*
 * Debounced click handler that points the ToolbarController's shared tooltip dialog at a layout
 * given by an int, then shows it.
 */
package com.syviria.mobikid.model.controlls;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class DelayedTooltipClick extends DebouncedClickListener {
    private ToolbarController controller;
    private int index;

    DelayedTooltipClick(ToolbarController controller, long interval, int index) {
        super(interval);
        this.controller = controller;
        this.index = index;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // The layout is set before showTooltip because that call displays the shared dialog as
        // currently set.
        controller.tooltip.setCustomLayoutRes(index);
        controller.showTooltip();
    }
}
