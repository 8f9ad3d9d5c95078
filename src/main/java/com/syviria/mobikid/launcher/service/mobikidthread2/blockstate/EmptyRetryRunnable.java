/*
 * Posted after a matching request completes, it applies retryScheduler with the block's fields as
 * they stand when it runs, not when it was posted.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

final class EmptyRetryRunnable implements Runnable {
    private EmptyBlock block;

    EmptyRetryRunnable(EmptyBlock emptyBlock) {
        this.block = emptyBlock;
    }

    @Override
    public final void run() {
        EmptyBlockScheduler.retryScheduler.apply(this.block.blockade, this.block.service, this.block.packageName, this.block.handler, this.block);
    }
}
