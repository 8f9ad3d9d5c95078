/*
 * Shared strategy instances that ResetBlock and its listeners use to switch the blockade screen.
 * Each apply call posts a runnable that redraws the blockade for one state on the given handler.
 * The same instances are reused on every call.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.os.Handler;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

interface BlockScheduler {
    BlockScheduler askScheduler = new ResetAskScheduler();
    BlockScheduler delayedScheduler = new DelayedBlockScheduler();
    BlockScheduler refreshScheduler = new ResetRefreshScheduler();
    BlockScheduler retryScheduler = new ResetRetryScheduler();

    void apply(Blockade blockade, MobikidService mobikidService, String str, Handler handler, ResetBlock resetBlock);
}
