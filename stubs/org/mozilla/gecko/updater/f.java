/* Stand-in for the Gecko engine's updater (org.mozilla.gecko.updater.f): the app has no engine updates, so it only
   keeps the setting. */
package org.mozilla.gecko.updater;

public final class f {
    private static boolean enabled;

    private f() {
    }

    /** Turns the update service on or off. */
    public static void a(boolean enable) {
        enabled = enable;
    }
}
