/* Stand-in for an engine component started with the browser activity (org.mozilla.gecko.d.a_2): it only keeps the
   activity between a(Activity) and a(). */
package org.mozilla.gecko.d;

import android.app.Activity;

public final class a_2 {
    private static Activity activity;

    private a_2() {
    }

    /** Starts the component for the activity. */
    public static void a(Activity hostActivity) {
        activity = hostActivity;
    }

    /** Stops the component. */
    public static void a() {
        activity = null;
    }

    /** Releases what the component holds. */
    public static void b() {
        activity = null;
    }
}
