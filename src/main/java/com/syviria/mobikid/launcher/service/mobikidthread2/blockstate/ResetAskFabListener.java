/*
 * Handles a tap on the reset screen's ask button. It marks the ask confirmed, folds the fab menu,
 * then submits a run request for the blocked package or cancels the existing one. Unlike the retry
 * listener, it confirms and collapses before doing the request work.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.controlls.listeners.ToggleableFabListener;
import com.syviria.mobikid.model.request.RequestItem;

final class ResetAskFabListener extends ToggleableFabListener {
    private ResetAskRunnable runnable;

    ResetAskFabListener(ResetAskRunnable resetAskRunnable) {
        this.runnable = resetAskRunnable;
    }

    @Override
    public final int getId2() {
        return 6;
    }

    @Override
    public final void onIndexChanged(int i) {
        // Other indices are ignored entirely, so they neither confirm nor collapse.
        if (i == this.runnable.blockade.getAskFab().getId()) {
            // Runs even when the data manager is missing, and also on a cancel, so the button
            // shows as confirmed in every case.
            this.runnable.block.blockade.notifyAskConfirmed();
            this.runnable.block.blockade.getFabComponent().collapse();
            // Creates a run request for the package, or removes the one already present.
            if (!(this.runnable.block.service.getDataManager() == null || this.runnable.block.service.getDataManager().getRequests() == null)) {
                // Values for the run request: usage 0 and last argument 3 when no app entry is
                // found, otherwise the app's usage time with 4 if pinned and 6 if not. For
                // example, a pinned app with usage 45 gives (label, package, 45, 4).
                long j = 0;
                long j2 = 3;
                // A submit happens only if no request is stored and none is pending; any other
                // state turns the tap into a cancel.
                if (this.runnable.block.service.getDataManager().getRequests().getRequest(this.runnable.packageName) == null && !this.runnable.block.service.getDataManager().getRequests().hasPendingId(this.runnable.packageName)) {
                    AppEntry findApp = this.runnable.block.service.getDataManager().findApp(this.runnable.packageName);
                    if (findApp != null) {
                        j = findApp.getUsageTime();
                        if (findApp.isPinned()) {
                            j2 = 4;
                        } else {
                            j2 = 6;
                        }
                    }
                    RequestItem createRunItem = RequestItem.createRunItem(findApp.getLabel(), this.runnable.packageName, j, j2);
                    // The ResetBlock is registered as the request listener, so its callbacks
                    // redraw the screen as the request moves on.
                    this.runnable.block.service.getDataManager().getRequests().submitRequest(createRunItem, this.runnable.block);
                    // Switches at once to the delayed state, the same state resolveScheduler picks
                    // for a pending id.
                    BlockScheduler.delayedScheduler.apply(this.runnable.block.blockade, this.runnable.block.service, this.runnable.block.packageName, this.runnable.block.handler, this.runnable.block);
                } else {
                    this.runnable.block.service.getDataManager().getRequests().cancelRequest(this.runnable.packageName);
                }
            }
        }
    }
}
