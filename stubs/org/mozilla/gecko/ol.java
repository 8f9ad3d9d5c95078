/* Stand-in for the Gecko engine's telemetry (org.mozilla.gecko.ol): records nothing. */
package org.mozilla.gecko;

public final class ol {
    private ol() {
    }

    /** Adds a sample to a histogram. */
    public static void a(String histogram, int value) {
    }
}
