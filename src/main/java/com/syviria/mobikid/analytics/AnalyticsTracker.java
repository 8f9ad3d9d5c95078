/*
 * Sends screen and event hits through the shared tracker that AnalyticsTrackers.CAMPAIGN_TRACKER
 * returns for the given context. sendEvent resolves three string resources and, like
 * sendLoginEvent, ends in the private sendEventHit, which stores category, action and label under
 * the keys "&ec", "&ea" and "&el". sendLoginEvent keeps one boolean in SharedPreferences to tell a
 * first login from later ones. Apart from the logging flag, the class keeps no state of its own.
 */
package com.syviria.mobikid.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.StringRes;

import com.google.android.gms.analytics.f;
import com.google.android.gms.analytics.i;
import com.google.android.gms.analytics.k;
import com.syviria.framework.utils.DebugConfig;

public final class AnalyticsTracker {

    /**
     * Copied once when the class loads, so later changes to DebugConfig are not seen here.
     */
    private static boolean loggingEnabled = DebugConfig.LOG_ANALYTICS;

    public static void sendLoginEvent(Context _ctx){
        // The preferences file and the key inside it are both named "AnalyticsValues"; mode 0 is
        // MODE_PRIVATE.
        SharedPreferences settings = _ctx.getSharedPreferences("AnalyticsValues", 0);
        final String SETTING_LOGIN_COUNTER = "AnalyticsValues";
        // On the first call the missing key reads as false, and commit() stores true before that
        // call's hit goes out; later calls read true and send the other label.
        boolean t = settings.getBoolean(SETTING_LOGIN_COUNTER, false);
        if(!t)
            settings.edit().putBoolean(SETTING_LOGIN_COUNTER, true).commit();

        if(t)
            sendEventHit(_ctx, "Konto", "Logowanie", "Wt\u00f3rne");
        else
            sendEventHit(_ctx, "Konto", "Logowanie", "Pierwsze");
    }
    public static void sendScreenHit(Context context, @StringRes int screenNameRes) {

        // A zero id sends nothing at all, whereas sendEvent turns zero ids into empty strings and
        // still sends.
        if (screenNameRes != 0) {
            String screen = context.getString(screenNameRes);

            k tracker = AnalyticsTrackers.CAMPAIGN_TRACKER.getTracker(context);
            tracker.a(screen);
            tracker.a(new i().a());

            // the message is built but not written anywhere
            if (loggingEnabled)
                new StringBuilder("HIT SCREEN - Screen: ").append(screen);
        }

    }


    /**
     * Each zero id becomes an empty string instead of reaching getString, which throws for id 0;
     * for example (category, 0, 0) sends that category with an empty action and label.
     */
    public static void sendEvent(Context context, @StringRes int category, @StringRes int action, @StringRes int label) {
        String categoryNameString = "";
        if (category != 0)
            categoryNameString = context.getString(category);

        String actionNameString = "";
        if (action != 0)
            actionNameString = context.getString(action);

        String labelNameString = "";
        if (label != 0)
            labelNameString = context.getString(label);

        sendEventHit(context, categoryNameString, actionNameString, labelNameString);
    }


    private static void sendEventHit(Context context, String category, String action, String label) {

        k tracker = AnalyticsTrackers.CAMPAIGN_TRACKER.getTracker(context);
        k eventTracker = tracker;

        f builder = new f();
        // Values are passed through unchanged, empty strings included.
        builder.a("&ec", category);
        builder.a("&ea", action);
        builder.a("&el", label);

        eventTracker.a(builder.a());

        // the message is built but not written anywhere
        if (loggingEnabled)
            new StringBuilder("HIT EVENT -  Category: ").append(category).append(", Action: ").append(action)
                    .append(", Label: ").append(label);

    }


}
