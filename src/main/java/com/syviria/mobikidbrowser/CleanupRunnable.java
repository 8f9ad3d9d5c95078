/*
 * Marks wasStopped as true in the preferences returned by GeckoAppShell.f(). While
 * cleanupTempFiles is unset or true, it also prunes old files in the GRE directory and clears that
 * flag, so later runs skip the pruning.
 */
package com.syviria.mobikidbrowser;

import android.content.Context;
import android.content.SharedPreferences;

import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.mozglue.GeckoLoader;
import org.mozilla.gecko.preferences.GeckoPreferences;

final class CleanupRunnable implements Runnable {
    private BrowserActivity activity;
    private Context context;

    CleanupRunnable(BrowserActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void run() {
        SharedPreferences preferences = GeckoAppShell.f();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("wasStopped", true);
        // A missing key counts as true, so the first run always prunes.
        if (preferences.getBoolean("cleanupTempFiles", true)) {
            // Removes temporary files older than one day from the GRE directory
            com.syviria.mobikid.utils.AppHelpers.a(GeckoLoader.getGREDir(this.activity), new org.mozilla.gecko.util.g(null, 8.64E07), false);
            editor.putBoolean("cleanupTempFiles", false);
        }

        // The wasStopped and cleanupTempFiles edits are committed together by one apply before
        // GeckoPreferences.d() is called.
        editor.apply();
        GeckoPreferences.d();
    }
}
