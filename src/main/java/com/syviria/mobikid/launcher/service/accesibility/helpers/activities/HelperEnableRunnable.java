/*
 * Runs on the UI thread after the delay in DelayedPostRunnable and calls setEnabled(true) on that
 * runnable's helper activity.
 */
package com.syviria.mobikid.launcher.service.accesibility.helpers.activities;

final class HelperEnableRunnable implements Runnable {

    private DelayedPostRunnable task;

    HelperEnableRunnable(DelayedPostRunnable paramDelayedPostRunnable) {
        this.task = paramDelayedPostRunnable;
    }

    @Override
    public final void run() {
        this.task.helper.setEnabled(true);

    }

}
