/*
 * Handles the refresh button on the empty block's refresh screen by asking the data manager to
 * refresh the package, then folding the fab menu.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import com.syviria.fabcomponent.FabButton;
import com.syviria.fabcomponent.FabClickListener;
import com.syviria.fabcomponent.FabComponent;

final class EmptyRefreshFabListener implements FabClickListener {
    private EmptyRefreshRunnable runnable;

    EmptyRefreshFabListener(EmptyRefreshRunnable emptyRefreshRunnable) {
        this.runnable = emptyRefreshRunnable;
    }

    @Override
    public final int getId2() {
        return 5;
    }

    @Override
    public final void onButtonAction(FabComponent fabComponent, FabButton fabButton, int i) {
        // Acts only for the refresh button's id and only while that button is enabled; any other
        // press leaves the menu open.
        if (i == this.runnable.blockade.getRefreshFab().getId() && fabButton.isEnabled()) {
            this.runnable.service.getDataManager().refresh(this.runnable.service, this.runnable.packageName);
            this.runnable.block.blockade.getFabComponent().collapse();
        }
    }
}
