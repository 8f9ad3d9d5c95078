/*
 * Refreshes an overlay that is already attached; BlockView.show posts it instead of
 * BlockAddViewRunnable when visible is true.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.ActivityManager.RunningTaskInfo;
import android.view.View;

import com.syviria.mobikid.model.controlls.BlockadeController;

final class BlockShowRunnable implements Runnable {
    private BlockView blockView;
    private RunningTaskInfo info;
    private BlockadeController control;

    BlockShowRunnable(BlockView blockView, RunningTaskInfo runningTaskInfo,
                      BlockadeController blockadeController) {
        this.blockView = blockView;
        this.info = runningTaskInfo;
        this.control = blockadeController;
    }

    @Override
    public final void run() {
        // Forcing the blockade visible undoes a switch to the pin pad made by the reset button,
        // but the pin container's own visibility is not changed here.
        this.blockView.blockade.setVisibility(View.VISIBLE);
        this.blockView.blockade.updateForTask(this.blockView.service, this.info, null,
                this.control);
    }
}
