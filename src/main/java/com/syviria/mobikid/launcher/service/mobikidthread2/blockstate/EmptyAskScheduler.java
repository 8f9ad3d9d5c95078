/*
 * Strategy for the empty block's ask state. apply only posts an EmptyAskRunnable to the given
 * handler, so the screen changes later on that handler's thread rather than inside the caller.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.os.Handler;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.controlls.listeners.ToggleableFabListener;

final class EmptyAskScheduler implements EmptyBlockScheduler {
    /**
     * Set by EmptyAskRunnable on each run to the listener it installed.
     */
    ToggleableFabListener askListener;

    EmptyAskScheduler() {
    }

    @Override
    public final void apply(Blockade blockade, MobikidService mobikidService, String str, Handler handler, EmptyBlock emptyBlock) {
        handler.post(new EmptyAskRunnable(this, emptyBlock, blockade, mobikidService, str));
    }
}
