package com.syviria.mobikid.analytics;

import android.content.Context;

import com.google.android.gms.analytics.k;

/**
 * The analytics trackers of the app, each created once and shared.
 */
public enum AnalyticsTrackers {
    CAMPAIGN_TRACKER;

    private Context context;

    private k tracker;

    /**
     * Keeps the application context; called once from the application's onCreate.
     */
    public final synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return the tracker, created on first use
     */
    public final synchronized k getTracker(Context context) {
        if (this.context == null) {
            initialize(context);
        }
        if (tracker == null) {
            tracker = new k();
        }
        return tracker;
    }
}
