/*
 * Strategy for the reset block's ask state, chosen when the package has neither a stored nor a
 * pending request; apply posts a ResetAskRunnable to the handler.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.os.Handler;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.controlls.listeners.ToggleableFabListener;

final class ResetAskScheduler implements BlockScheduler {
    /**
     * Set on each ResetAskRunnable run to the listener it installed.
     */
    ToggleableFabListener askListener;

    ResetAskScheduler() {
    }

    @Override
    public final void apply(Blockade blockade, MobikidService mobikidService, String str, Handler handler, ResetBlock resetBlock) {
        handler.post(new ResetAskRunnable(this, resetBlock, blockade, mobikidService, str));
    }
}
