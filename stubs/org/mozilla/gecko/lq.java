/* Stand-in for the Gecko engine's helper-app manager (org.mozilla.gecko.lq): gets the helper broadcasts the browser
   does not handle itself; with no engine to report them to, it drops them. */
package org.mozilla.gecko;

import android.content.Context;

import org.mozilla.gecko.mozglue.ContextUtils;

public final class lq {
    private static lq instance;

    private final Context context;

    private lq(Context context) {
        this.context = context;
    }

    public static synchronized lq a(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new lq(app);
        }
        return instance;
    }

    /** Shuts the manager down. */
    public static synchronized void b() {
        instance = null;
    }

    /** Starts the manager. */
    public void a() {
    }

    /** Handles a helper broadcast intent. */
    public void a(ContextUtils.SafeIntent intent) {
    }
}
