/*
 * Waits 200 ms on whatever thread runs it, then hands HelperEnableRunnable to the helper
 * activity's UI thread. An interrupted sleep is ignored and the post still happens.
 */
package com.syviria.mobikid.launcher.service.accesibility.helpers.activities;

final class DelayedPostRunnable implements Runnable {

    final AccessibilityDetectingActivityHelper helper;

    DelayedPostRunnable(AccessibilityDetectingActivityHelper paramAccessibilityDetectingActivityHelper) {
        this.helper = paramAccessibilityDetectingActivityHelper;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(200L);
        } catch (Throwable localThrowable) {
        }
        this.helper.runOnUiThread(new HelperEnableRunnable(this));
    }

}
