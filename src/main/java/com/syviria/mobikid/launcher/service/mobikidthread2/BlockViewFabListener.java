/*
 * Handles the blockade's speed-dial on the overlay. Only the reset button acts, and what it does
 * depends on whether the pin info is on screen.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.view.View;

import com.syviria.fabcomponent.FabButton;
import com.syviria.fabcomponent.FabClickListener;
import com.syviria.fabcomponent.FabComponent;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launchdata.IdleMarker;
import com.syviria.mobikid.launcher.service.mobikidthread2.actions.DimEffect;

import de.greenrobot.event.EventBus;

final class BlockViewFabListener implements FabClickListener {
    private BlockView blockView;

    BlockViewFabListener(BlockView blockView) {
        this.blockView = blockView;
    }

    @Override
    public final int getId2() {
        return 3;
    }

    @Override
    public final void onButtonAction(FabComponent component, FabButton fabButton, int i) {
        component.collapse();
        switch (i) {
            case R.id.blockadeFabReset:
                // With the pin info showing, the press dims the screen through DimEffect with no
                // task and posts an IdleMarker, leaving the overlay as it is. Otherwise the
                // blockade gives way to the pin container, which BlockView.reset later reverses.
                if (this.blockView.blockade.getInfoAboutPin().isShown()) {
                    new DimEffect().perform(this.blockView.service, null);
                    EventBus.getDefault().post(new IdleMarker());
                    return;
                }
                this.blockView.blockade.setVisibility(View.GONE);
                this.blockView.pinView.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
