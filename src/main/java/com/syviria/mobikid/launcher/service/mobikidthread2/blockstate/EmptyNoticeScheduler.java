/*
 * Strategy for the empty block's awaiting state, used for a pending id and right after a submit;
 * apply posts an EmptyNoticeRunnable to the handler.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.os.Handler;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

final class EmptyNoticeScheduler implements EmptyBlockScheduler {
    EmptyNoticeScheduler() {
    }

    @Override
    public final void apply(Blockade blockade, MobikidService mobikidService, String str, Handler handler, EmptyBlock emptyBlock) {
        handler.post(new EmptyNoticeRunnable(this, emptyBlock, blockade, mobikidService));
    }
}
