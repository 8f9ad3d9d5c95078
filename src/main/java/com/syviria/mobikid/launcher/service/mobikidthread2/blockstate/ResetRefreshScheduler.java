/*
 * Strategy for the reset block's refresh state, chosen for a stored request and on each matching
 * onRequestStart; apply posts a ResetRefreshRunnable carrying the package name.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.os.Handler;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

final class ResetRefreshScheduler implements BlockScheduler {
    ResetRefreshScheduler() {
    }

    @Override
    public final void apply(Blockade blockade, MobikidService mobikidService, String str, Handler handler, ResetBlock resetBlock) {
        handler.post(new ResetRefreshRunnable(this, resetBlock, blockade, mobikidService, str));
    }
}
