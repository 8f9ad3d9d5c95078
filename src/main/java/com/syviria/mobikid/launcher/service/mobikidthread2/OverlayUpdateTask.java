/*
 * Runnable that calls StatusBarOverlay.reattachOverlay for its owner and window manager, so the
 * reattach can run wherever it is posted.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.view.WindowManager;

final class OverlayUpdateTask implements Runnable {
    private WindowManager windowManager;
    private StatusBarOverlay owner;

    OverlayUpdateTask(StatusBarOverlay owner, WindowManager windowManager) {
        this.owner = owner;
        this.windowManager = windowManager;
    }

    public final void run() {
        StatusBarOverlay.reattachOverlay(this.owner, this.windowManager);
    }
}
