/*
 * Returns the block activity from pin entry to its blockade. It hides and clears the pin pad,
 * shows the blockade, collapses its buttons and hides the showcase, the same steps BlockView.reset
 * takes on the overlay.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.support.annotation.NonNull;
import android.view.View;

final class BlockShowFabRunnable implements Runnable {
    private BlockActivity activity;

    BlockShowFabRunnable(@NonNull BlockActivity blockActivity) {
        this.activity = blockActivity;
    }

    @Override
    public final void run() {
        this.activity.pinPad.setVisibility(View.GONE);
        this.activity.pinPad.clearPin();
        this.activity.blockade.setVisibility(View.VISIBLE);
        this.activity.blockade.getFabComponent().collapse();
        this.activity.blockade.hideShowcase();
    }
}
