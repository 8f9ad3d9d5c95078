/*
 * Holds a usage event's package, class and timestamp, copied when the record is built.
 * RecentAppTracker compares records by timestamp to keep the newest record per package.
 */
package com.syviria.mobikid.launcher.service;

import android.annotation.TargetApi;
import android.app.usage.UsageEvents;

@TargetApi(21)
public final class UsageRecord {
    private String packageName;
    private String className;
    private long timeStamp;

    public UsageRecord(UsageEvents.Event event) {
        this.packageName = event.getPackageName();
        this.className = event.getClassName();
        this.timeStamp = event.getTimeStamp();
        event.getEventType();
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getClassName() {
        return this.className;
    }

    public final long getTimeStamp() {
        return this.timeStamp;
    }
}
