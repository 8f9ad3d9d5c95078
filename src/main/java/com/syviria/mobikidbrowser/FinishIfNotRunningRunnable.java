package com.syviria.mobikidbrowser;

final class FinishIfNotRunningRunnable implements Runnable {
    private BrowserActivity activity;

    FinishIfNotRunningRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the activity only when isTaskRunning reports false.
     */
    @Override
    public final void run() {
        if (!BrowserActivity.isTaskRunning(this.activity)) {
            this.activity.finish();
        }

    }
}
