/*
 * Handles the speed-dial buttons on the block activity's blockade. Every press collapses the
 * component, and only the reset button acts, by passing the activity to the static
 * BlockActivity.onFabClicked.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.support.annotation.NonNull;

import com.syviria.fabcomponent.FabButton;
import com.syviria.fabcomponent.FabClickListener;
import com.syviria.fabcomponent.FabComponent;
import com.syviria.mobikid.R;

final class BlockFabListener implements FabClickListener {
    private BlockActivity activity;

    BlockFabListener(BlockActivity blockActivity) {
        this.activity = blockActivity;
    }

    /**
     * Returns the fixed value 3, the same value BlockViewFabListener returns for the overlay's
     * buttons.
     */
    @Override
    public final int getId2() {
        return 3;
    }

    @Override
    public final void onButtonAction(@NonNull FabComponent component, FabButton fabButton, int i) {
        // Collapses for every button, but only blockadeFabReset (the pin-pad button) has an action; the rest are ignored.
        component.collapse();
        switch (i) {
            case R.id.blockadeFabReset:
                BlockActivity.onFabClicked(this.activity);
                return;
            default:
                return;
        }
    }
}
