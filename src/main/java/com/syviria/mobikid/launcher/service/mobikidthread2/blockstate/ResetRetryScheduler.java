/*
 * Strategy for the reset block's retry state, applied by ResetBlockRunnable after a matching
 * request completes; apply posts a ResetRetryRunnable.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.os.Handler;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.controlls.listeners.ToggleableFabListener;

final class ResetRetryScheduler implements BlockScheduler {
    /**
     * Holds the listener most recently installed by ResetRetryRunnable.
     */
    ToggleableFabListener askListener;

    ResetRetryScheduler() {
    }

    @Override
    public final void apply(Blockade blockade, MobikidService mobikidService, String str, Handler handler, ResetBlock resetBlock) {
        handler.post(new ResetRetryRunnable(this, resetBlock, blockade, mobikidService, str));
    }
}
