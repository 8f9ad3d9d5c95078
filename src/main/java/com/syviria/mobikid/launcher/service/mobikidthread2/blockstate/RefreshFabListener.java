/*
 * Handles fab clicks for a ResetRefreshRunnable. A click on the blockade's refresh fab, while that
 * fab is enabled, asks the service's data manager to refresh the owner's package and then
 * collapses the fab component.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import com.syviria.fabcomponent.FabButton;
import com.syviria.fabcomponent.FabClickListener;
import com.syviria.fabcomponent.FabComponent;

final class RefreshFabListener implements FabClickListener {

    private ResetRefreshRunnable owner;

    RefreshFabListener(ResetRefreshRunnable owner){
        this.owner = owner;
    }

    @Override
    public final int getId2() {
        return 7;
    }

    @Override
    public final void onButtonAction(FabComponent owner, FabButton fab, int id) {
        // The FabComponent parameter shadows the field of the same name, so the runnable is
        // reached through this.owner.
        if (id == this.owner.blockade.getRefreshFab().getId()) {
            // A click on a disabled fab does nothing, so no refresh is requested.
            boolean animateFab = fab.isEnabled();
            if (animateFab) {
                this.owner.service.getDataManager().refresh(this.owner.service,this.owner.packageName);
                this.owner.block.blockade.getFabComponent().collapse();
            }
        }
    }
}
