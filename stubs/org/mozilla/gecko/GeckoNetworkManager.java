/* Stand-in for the Gecko engine's network manager (org.mozilla.gecko.GeckoNetworkManager): the engine makes no
   requests, so it only remembers whether it is started. */
package org.mozilla.gecko;

import android.content.Context;

public final class GeckoNetworkManager {
    private static final GeckoNetworkManager INSTANCE = new GeckoNetworkManager();

    private boolean started;

    private GeckoNetworkManager() {
    }

    /** Shuts the manager down. */
    public static void a() {
        INSTANCE.c();
    }

    public static GeckoNetworkManager b() {
        return INSTANCE;
    }

    /** Starts watching the network. */
    public synchronized void a(Context context) {
        started = true;
    }

    /** Stops watching the network. */
    public synchronized void c() {
        started = false;
    }
}
