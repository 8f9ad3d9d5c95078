/*
 * Defers the delayed-block setup: apply wraps the blockade, service and reset block in a
 * DelayedBlockRunnable and posts it to the given handler. The changes therefore run later on that
 * handler's thread, not inside apply.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.os.Handler;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

final class DelayedBlockScheduler implements BlockScheduler {


    @Override
    public final void apply(Blockade c, MobikidService service,
                            String pack, Handler taskHandler, ResetBlock block) {
        DelayedBlockRunnable runnable = new DelayedBlockRunnable(this, block, c,
                service);
        taskHandler.post(runnable);
    }
}
