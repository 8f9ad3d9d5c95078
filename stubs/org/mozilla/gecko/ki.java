/* Stand-in for an engine component bound to the browser activity's lifetime (org.mozilla.gecko.ki): it only keeps
   the context between a(Context) and a(). */
package org.mozilla.gecko;

import android.content.Context;

public final class ki {
    private static Context context;

    private ki() {
    }

    /** Starts the component for the activity. */
    public static void a(Context activityContext) {
        context = activityContext.getApplicationContext();
    }

    /** Stops the component. */
    public static void a() {
        context = null;
    }
}
