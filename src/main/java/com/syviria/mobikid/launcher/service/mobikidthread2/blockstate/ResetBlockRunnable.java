/*
 * Posted after a matching request completes, it applies retryScheduler with the block's fields as
 * they are when it runs, so the retry screen is posted in a second step.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

final class ResetBlockRunnable implements Runnable {
    private ResetBlock block;

    ResetBlockRunnable(ResetBlock resetBlock) {
        this.block = resetBlock;
    }

    @Override
    public final void run() {
        BlockScheduler.retryScheduler.apply(this.block.blockade, this.block.service, this.block.packageName, this.block.handler, this.block);
    }
}
