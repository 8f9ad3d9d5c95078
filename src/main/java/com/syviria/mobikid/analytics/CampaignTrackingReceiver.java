/*
 * Handles a broadcast that carries a "referrer" extra and sends it through the shared campaign
 * tracker, together with the fixed string "firstBootScreen". The referrer is kept in a field that
 * each broadcast overwrites.
 */
package com.syviria.mobikid.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.i;
import com.google.android.gms.analytics.k;
import com.syviria.framework.utils.DebugConfig;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    private boolean loggingEnabled = DebugConfig.LOG_CAMPAIGN_RECEIVER;
    private String referrer;
    private final String className = getClass().getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra returns null when the extra is absent, and that null is passed on
        // unchanged.
        referrer = intent.getStringExtra("referrer");

        k tracker = AnalyticsTrackers.CAMPAIGN_TRACKER.getTracker(context);
        tracker.a("firstBootScreen");

        i builder = new i();
        builder.a(referrer);

        tracker.a(builder.a());

        // the message is built but not written anywhere
        if (loggingEnabled)
            new StringBuilder("Sent Data to Analytics: ").append(referrer);

    }


}
