package com.syviria.mobikid.launcher.service.accesibility.actions;

import android.accessibilityservice.AccessibilityService;

/**
 * Leaves the screen in front from a background thread by pressing home once, where older systems
 * start the helper activity instead.
 */
final class BackgroundActionRunnable implements Runnable {
    private AccessibilityService service;

    BackgroundActionRunnable(BaseAccessibilityAction action, AccessibilityService accessibilityService) {
        this.service = accessibilityService;
    }

    @Override
    public final void run() {
        this.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
    }
}
