/*
 * Checks the destroyed state when it runs rather than when it is queued, so a delayed task does
 * not call finish on a destroyed activity.
 */
package com.syviria.mobikidbrowser;

final class FinishIfNotRunningRunnable implements Runnable {
    private BrowserActivity activity;

    FinishIfNotRunningRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the activity unless it is already destroyed.
     */
    @Override
    public final void run() {
        if (!BrowserActivity.isActivityDestroyed(this.activity)) {
            this.activity.finish();
        }

    }
}
