/*
 * Runnable that calls StatusBarOverlay.addOverlay for its owner and window manager, so adding the
 * overlay can be posted to run on another thread or handler.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.view.WindowManager;

final class OverlayAddTask implements Runnable {
    private StatusBarOverlay owner;
    private WindowManager windowManager;

    OverlayAddTask(StatusBarOverlay owner, WindowManager windowManager) {
        this.owner = owner;
        this.windowManager = windowManager;
    }

    public final void run() {
        StatusBarOverlay.addOverlay(this.owner, this.windowManager);
    }
}
