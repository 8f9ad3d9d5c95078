/*
 * Strategy for the empty block's refresh state, used for a stored request with no created time and
 * on each matching onRequestStart; apply posts an EmptyRefreshRunnable with the package name.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.os.Handler;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

final class EmptyRefreshScheduler implements EmptyBlockScheduler {
    EmptyRefreshScheduler() {
    }

    @Override
    public final void apply(Blockade blockade, MobikidService mobikidService, String str, Handler handler, EmptyBlock emptyBlock) {
        handler.post(new EmptyRefreshRunnable(this, emptyBlock, blockade, mobikidService, str));
    }
}
