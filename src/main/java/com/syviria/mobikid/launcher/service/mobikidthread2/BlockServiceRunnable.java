/*
 * When run, refreshes the block activity's blockade with the service taken from a ServiceHolder.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

final class BlockServiceRunnable implements Runnable {
    private ServiceHolder serviceHolder;
    private BlockActivity activity;

    BlockServiceRunnable(BlockActivity blockActivity, ServiceHolder serviceHolder) {
        this.activity = blockActivity;
        this.serviceHolder = serviceHolder;
    }

    @Override
    public final void run() {
        this.activity.blockade.updateForService(this.serviceHolder.service);
    }
}
