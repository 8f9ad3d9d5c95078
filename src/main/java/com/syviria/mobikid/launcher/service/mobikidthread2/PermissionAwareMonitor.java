/*
 * Gesture listener for the status bar overlay: every gesture first runs the OverlayTouchListener
 * handling and then the same preference check, which posts the status bar event through
 * StatusBarOverlay.postStatusBarEvent when the overlay is not active but the preference flag is
 * set.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.content.Context;

import com.syviria.framework.cache.AppPreferences;
import com.syviria.mobikid.utils.gestures.OverlayTouchListener;

final class PermissionAwareMonitor extends OverlayTouchListener {
    private StatusBarOverlay owner;

    PermissionAwareMonitor(StatusBarOverlay owner, Context context) {
        super(context);
        this.owner = owner;
    }

    /**
     * Both preferences are read through the owner's context on each gesture, so a change takes
     * effect on the next touch.
     */
    private void checkPermissionState() {
        if(!AppPreferences.isOverlayActive(this.owner.context) && AppPreferences.isFlagSet(this.owner.context)) {
            StatusBarOverlay.postStatusBarEvent(this.owner);
        }
    }

    @Override
    public final void onSwipeLeft() {
        super.onSwipeLeft();
        this.checkPermissionState();
    }

    @Override
    public final void onSwipeRight() {
        super.onSwipeRight();
        this.checkPermissionState();
    }

    @Override
    public final void onSwipeUp() {
        super.onSwipeUp();
        this.checkPermissionState();
    }

    @Override
    public final void onSwipeDown() {
        super.onSwipeDown();
        this.checkPermissionState();
    }

    @Override
    public final void onTap() {
        super.onTap();
        this.checkPermissionState();
    }

    @Override
    public final void onLongPress() {
        super.onLongPress();
        this.checkPermissionState();
    }
}
