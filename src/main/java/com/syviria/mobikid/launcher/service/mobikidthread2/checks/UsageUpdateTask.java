/*
 * Runnable started by UsageLimitGuard.recordUsage that writes one app's usage record to the
 * package repository off the calling thread. Any exception is swallowed, so a failed write is
 * lost.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import com.syviria.mobikid.model.applist.AppEntry;

final class UsageUpdateTask implements Runnable {
    private UsageLimitGuard owner;
    private AppEntry app;
    private long timeLeft;
    private long timestamp;

    UsageUpdateTask(UsageLimitGuard owner, AppEntry app, long timeLeft, long timestamp) {
        this.owner = owner;
        this.app = app;
        this.timeLeft = timeLeft;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        try {
            owner.service.getDataManager().getPackageRepo().insertTimeSpent(this.app.getUsageTime(), 0L, this.timeLeft, this.timestamp, 0L, true);
        } catch (Exception e) {
        }

    }
}
