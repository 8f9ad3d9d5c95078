/*
 * Detaches the overlay from the window on BlockView's handler and returns it to its blockade state
 * for the next show.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.view.View;
import android.view.WindowManager;

final class BlockRemoveViewRunnable implements Runnable {
    private BlockView blockView;
    private WindowManager windowManager;

    BlockRemoveViewRunnable(BlockView blockView, WindowManager windowManager) {
        this.blockView = blockView;
        this.windowManager = windowManager;
    }

    @Override
    public final void run() {
        try {
            this.blockView.blockade.setVisibility(View.VISIBLE);
            // If removeView throws, the reset is skipped and visible stays true, so a later hide
            // posts the removal again.
            this.windowManager.removeView(this.blockView.rootView);
            this.blockView.reset();
            this.blockView.visible = false;
        } catch (Throwable th) {
        }
    }
}
