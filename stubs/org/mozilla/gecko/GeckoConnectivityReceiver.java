/* Stand-in for the Gecko engine's connectivity receiver (org.mozilla.gecko.GeckoConnectivityReceiver): the engine
   needs no connectivity changes, so it only remembers whether it is started. */
package org.mozilla.gecko;

import android.content.Context;

public final class GeckoConnectivityReceiver {
    private static final GeckoConnectivityReceiver INSTANCE = new GeckoConnectivityReceiver();

    private boolean started;

    private GeckoConnectivityReceiver() {
    }

    public static GeckoConnectivityReceiver a() {
        return INSTANCE;
    }

    /** Starts listening. */
    public synchronized void a(Context context) {
        started = true;
    }

    /** Stops listening. */
    public synchronized void b() {
        started = false;
    }
}
