/*
 * Keeps, for each package name, a record of the newest event seen for it; events with a null or
 * empty package name are ignored. getRecentApps returns a new list of those records in hash map
 * order.
 */
package com.syviria.mobikid.launcher.service;

import android.annotation.TargetApi;
import android.app.usage.UsageEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RecentAppTracker {
    private HashMap<String, UsageRecord> latestByPackage = new HashMap();

    public RecentAppTracker() {
    }

    public final List<UsageRecord> getRecentApps() {
        return this.latestByPackage != null?new ArrayList(this.latestByPackage.values()):null;
    }

    @TargetApi(21)
    public final void recordEvent(UsageEvents.Event event) {
        if(this.latestByPackage != null) {
            String pkg = event.getPackageName();
            if(pkg != null && !pkg.isEmpty()) {
                UsageRecord previous_rec = this.latestByPackage.get(pkg);
                // A timestamp equal to the stored one also replaces the record, so on ties the
                // event recorded last wins.
                if(previous_rec == null || previous_rec.getTimeStamp() <= event.getTimeStamp()) {
                    UsageRecord new_rec = new UsageRecord(event);
                    this.latestByPackage.put(pkg, new_rec);
                }

            }
        }
    }
}
