/*
 * Fills the block activity's blockade for the blocked task and, when the request is enabled,
 * schedules the showcase.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.ActivityManager.RunningTaskInfo;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.BlockadeController;

final class BlockStartRunnable implements Runnable {
    private BlockadeController control;
    private BlockRequest blockRequest;
    private BlockActivity activity;
    private MobikidService service;
    private RunningTaskInfo info;

    BlockStartRunnable(BlockActivity blockActivity, MobikidService mobikidService,
                       RunningTaskInfo runningTaskInfo, BlockadeController blockadeController,
                       BlockRequest blockRequest) {
        this.activity = blockActivity;
        this.service = mobikidService;
        this.info = runningTaskInfo;
        this.control = blockadeController;
        this.blockRequest = blockRequest;
    }

    @Override
    public final void run() {
        this.activity.blockade.updateForTask(this.service, this.info, null, this.control);
        // BlockController.show sets enabled only on the call that starts the activity. Repeated
        // blocks while it runs refresh the blockade without scheduling the showcase again.
        if (this.blockRequest.enabled) {
            this.activity.blockade.scheduleShowcase();
        }
    }
}
