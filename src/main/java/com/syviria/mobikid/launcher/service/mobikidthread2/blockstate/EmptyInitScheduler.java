/*
 * Strategy for the empty block's created-but-unanswered state; apply posts an EmptyInitRunnable to
 * the handler. The package name argument is not passed on.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.os.Handler;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

final class EmptyInitScheduler implements EmptyBlockScheduler {
    EmptyInitScheduler() {
    }

    @Override
    public final void apply(Blockade blockade, MobikidService mobikidService, String str, Handler handler, EmptyBlock emptyBlock) {
        handler.post(new EmptyInitRunnable(this, emptyBlock, blockade, mobikidService));
    }
}
