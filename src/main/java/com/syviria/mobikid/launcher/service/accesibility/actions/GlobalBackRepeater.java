/*
 * Runnable started by BaseAccessibilityAction.startBackPressThread that repeats the global Home
 * action from a worker thread, so the screen keeps returning home while it runs.
 */
package com.syviria.mobikid.launcher.service.accesibility.actions;

import android.accessibilityservice.AccessibilityService;

final class GlobalBackRepeater implements Runnable {
    private AccessibilityService service;

    GlobalBackRepeater(BaseAccessibilityAction paramAnonymousBaseAccessibilityAction, AccessibilityService accessibilityService) {
        this.service = accessibilityService;
    }

    // Sends the global Home action 20 times, 10 ms apart.
    @Override
    public final void run() {
        for (int i = 0; ; i++) {
            if (i >= 20) return;
            try {
                Thread.sleep(10L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
        }
    }
}
