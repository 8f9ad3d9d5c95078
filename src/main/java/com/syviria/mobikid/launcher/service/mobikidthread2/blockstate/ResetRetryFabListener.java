/*
 * Handles a tap on the reset retry screen's ask button by submitting a run request for the blocked
 * package or cancelling the existing one, then folding the fab menu. It reaches the block and
 * package through the ResetRetryRunnable that made it. Unlike ResetAskFabListener it never marks
 * the ask confirmed, and it collapses after the request work.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.controlls.listeners.ToggleableFabListener;
import com.syviria.mobikid.model.request.RequestItem;

final class ResetRetryFabListener extends ToggleableFabListener {
    private ResetRetryRunnable runnable;

    ResetRetryFabListener(ResetRetryRunnable resetRetryRunnable) {
        this.runnable = resetRetryRunnable;
    }

    @Override
    public final int getId2() {
        return 4;
    }

    @Override
    public final void onIndexChanged(int i) {
        // Only the ask button's id acts; other indices do nothing, not even collapse.
        if (i == this.runnable.blockade.getAskFab().getId()) {
            // Creates a run request for the package, or removes the one already present.
            if (!(this.runnable.block.service.getDataManager() == null || this.runnable.block.service.getDataManager().getRequests() == null)) {
                // The defaults are usage 0 and last argument 3 when the app is not found. A found
                // app gives its usage time with 4 if pinned and 6 otherwise; an unpinned app with
                // usage 300 gives (label, package, 300, 6).
                long j = 0;
                long j2 = 3;
                // A tap while a request is stored or pending cancels it instead of submitting.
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
                    // ResetBlock receives this request's callbacks.
                    this.runnable.block.service.getDataManager().getRequests().submitRequest(createRunItem, this.runnable.block);
                    // Moves to the delayed screen right after submitting, which is the state
                    // resolveScheduler assigns to a pending id.
                    BlockScheduler.delayedScheduler.apply(this.runnable.block.blockade, this.runnable.block.service, this.runnable.block.packageName, this.runnable.block.handler, this.runnable.block);
                } else {
                    this.runnable.block.service.getDataManager().getRequests().cancelRequest(this.runnable.packageName);
                }
            }
            // The collapse happens whether or not the request store was reachable.
            this.runnable.block.blockade.getFabComponent().collapse();
        }
    }
}
