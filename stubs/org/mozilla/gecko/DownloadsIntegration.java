/* Stand-in for the Gecko engine's downloads integration (org.mozilla.gecko.DownloadsIntegration): the engine
   downloads nothing, so there is nothing to integrate. */
package org.mozilla.gecko;

public final class DownloadsIntegration {
    private DownloadsIntegration() {
    }

    /** Prepares the integration. */
    public static void a() {
    }
}
