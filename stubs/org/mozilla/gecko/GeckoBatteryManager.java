/* Stand-in for the Gecko engine's battery monitor (org.mozilla.gecko.GeckoBatteryManager): the engine needs no
   battery data, so starting it does nothing. */
package org.mozilla.gecko;

import android.content.Context;

public final class GeckoBatteryManager {
    private static final GeckoBatteryManager INSTANCE = new GeckoBatteryManager();

    private GeckoBatteryManager() {
    }

    public static GeckoBatteryManager a() {
        return INSTANCE;
    }

    /** Starts listening to the battery. */
    public void a(Context context) {
    }
}
