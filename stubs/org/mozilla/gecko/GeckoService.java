/* Stand-in for the Gecko engine's background service (org.mozilla.gecko.GeckoService): there is no engine to keep
   alive, so it does nothing. */
package org.mozilla.gecko;

public final class GeckoService {
    private GeckoService() {
    }

    /** Registers the service's listeners. */
    public static void a() {
    }
}
