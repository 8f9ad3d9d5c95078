/*
 * Writes the start and end times into the preferences from GeckoAppShell.f() through
 * org.mozilla.gecko.e.b_2, and clears wasStopped in the same edit.
 */
package com.syviria.mobikidbrowser;

import android.content.SharedPreferences;

import org.mozilla.gecko.GeckoAppShell;

final class SessionStatsRunnable implements Runnable {
    private long start;
    private long end;

    SessionStatsRunnable(BrowserActivity activity, long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        org.mozilla.gecko.e.b_2 stats = new org.mozilla.gecko.e.b_2(this.start, this.end);
        SharedPreferences.Editor editor = GeckoAppShell.f().edit();
        editor.putBoolean("wasStopped", false);
        stats.a(editor);
        // Both changes are committed by a single apply.
        editor.apply();
    }
}
