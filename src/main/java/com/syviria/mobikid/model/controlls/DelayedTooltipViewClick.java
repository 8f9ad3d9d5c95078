/*
 * Debounced click handler that gives the ToolbarController's shared tooltip dialog a custom view,
 * then shows the dialog.
 */
package com.syviria.mobikid.model.controlls;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class DelayedTooltipViewClick extends DebouncedClickListener {
    private ToolbarController controller;
    private View anchor;

    DelayedTooltipViewClick(ToolbarController controller, long interval, View anchor) {
        super(interval);
        this.controller = controller;
        this.anchor = anchor;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // The view is set first because showTooltip displays whatever content the shared dialog
        // holds.
        controller.tooltip.setCustomView(anchor);
        controller.showTooltip();
    }
}
