/*
 * Runnable that removes the shared StatusBarOverlay.overlayView from its window manager at once.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.view.WindowManager;

final class OverlayRemoveTask implements Runnable {
    private WindowManager windowManager;
    private StatusBarOverlay owner;

    OverlayRemoveTask(StatusBarOverlay owner, WindowManager windowManager) {
        this.owner = owner;
        this.windowManager = windowManager;
    }

    public final void run() {
        // WindowManager throws IllegalArgumentException for a view it does not hold, so a second
        // removal is ignored.
        try {
            this.windowManager.removeViewImmediate(StatusBarOverlay.overlayView);
        }
        catch(IllegalArgumentException ignored) {
        }
    }
}
