/*
 * Handles a tap on the ask button of the empty-block screen by submitting a run request for the
 * blocked package or cancelling the one already there, then folding the fab menu. It reaches the
 * block, blockade and package name through the EmptyAskRunnable that created it, so it acts on
 * what that runnable captured.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.controlls.listeners.ToggleableFabListener;
import com.syviria.mobikid.model.request.RequestItem;

final class EmptyAskFabListener extends ToggleableFabListener {
    private EmptyAskRunnable runnable;

    EmptyAskFabListener(EmptyAskRunnable emptyAskRunnable) {
        this.runnable = emptyAskRunnable;
    }

    @Override
    public final int getId2() {
        return 4;
    }

    @Override
    public final void onIndexChanged(int i) {
        // Only the ask button's id does anything, including the collapse; other indices are
        // ignored.
        if (i == this.runnable.blockade.getAskFab().getId()) {
            // Creates a run request for the package, or removes the one already present.
            if (!(this.runnable.block.service.getDataManager() == null || this.runnable.block.service.getDataManager().getRequests() == null)) {
                // These defaults are used when no app entry is found: usage 0 and last argument 3.
                // A found app gives its usage time, with 4 if pinned and 6 otherwise; an unpinned
                // app with usage 90 yields createRunItem(label, package, 90, 6).
                long j = 0;
                long j2 = 3;
                // A request is only created when none is stored and none is pending for the
                // package; in any other state the tap cancels, so repeated taps alternate between
                // submit and cancel.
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
                    // The block is passed as the listener, so its onRequestStart,
                    // onRequestComplete and onRequestUpdate follow this request.
                    this.runnable.block.service.getDataManager().getRequests().submitRequest(createRunItem, this.runnable.block);
                    // Switches to the awaiting screen at once instead of waiting for a callback.
                    EmptyBlockScheduler.noticeScheduler.apply(this.runnable.block.blockade, this.runnable.block.service, this.runnable.block.packageName, this.runnable.block.handler, this.runnable.block);
                } else {
                    this.runnable.block.service.getDataManager().getRequests().cancelRequest(this.runnable.packageName);
                }
            }
            // The collapse runs even when the data manager or its request store is null.
            this.runnable.block.blockade.getFabComponent().collapse();
        }
    }
}
