/*
 * Attaches the block overlay to the window. BlockView.show posts it to its handler when the
 * overlay is not showing yet. It fills the blockade for the task first, then adds the root view
 * with the shared Blockade.params.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.ActivityManager.RunningTaskInfo;
import android.view.WindowManager;

import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.controlls.BlockadeController;

final class BlockAddViewRunnable implements Runnable {
    private BlockView blockView;
    private RunningTaskInfo info;
    private BlockadeController control;
    private WindowManager windowManager;

    BlockAddViewRunnable(BlockView blockView, RunningTaskInfo runningTaskInfo,
                         BlockadeController blockadeController, WindowManager windowManager) {
        this.blockView = blockView;
        this.info = runningTaskInfo;
        this.control = blockadeController;
        this.windowManager = windowManager;
    }

    @Override
    public final void run() {
        try {
            this.blockView.blockade.updateForTask(this.blockView.service,
                    this.info,
                    null,
                    this.control);
            this.windowManager.addView(this.blockView.rootView, Blockade
                    .params);
            // Set only after addView succeeds. Any failure is swallowed and leaves visible false,
            // so the next show posts another add attempt.
            this.blockView.visible = true;
        } catch (Throwable th) {
        }
    }
}
