/* Stand-in for the Gecko engine's preferences screen helper (org.mozilla.gecko.preferences.GeckoPreferences): there
   is no engine to send the preferences to. */
package org.mozilla.gecko.preferences;

public final class GeckoPreferences {
    private GeckoPreferences() {
    }

    /** Sends the preferences the engine watches. */
    public static void d() {
    }
}
