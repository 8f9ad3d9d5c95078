/* Stand-in for the Gecko engine's session information (org.mozilla.gecko.e.b_2): the start times of the browsing
   session, kept in the engine's preferences; a session that started and was not stopped ("wasStopped" false) was
   killed. */
package org.mozilla.gecko.e;

import android.content.SharedPreferences;

public class b_2 {
    static final String PREF_WALL_START = "previousSession.wallStartTime";
    static final String PREF_REAL_START = "previousSession.realStartTime";
    static final String PREF_WAS_STOPPED = "wasStopped";

    private final long wallStartTime;
    private final long realStartTime;
    private final boolean wasStopped;

    public b_2(long wallStartTime, long realStartTime) {
        this(wallStartTime, realStartTime, false);
    }

    private b_2(long wallStartTime, long realStartTime, boolean wasStopped) {
        this.wallStartTime = wallStartTime;
        this.realStartTime = realStartTime;
        this.wasStopped = wasStopped;
    }

    /** The previous session, read from the preferences. */
    public static b_2 a(SharedPreferences prefs) {
        return new b_2(prefs.getLong(PREF_WALL_START, 0L), prefs.getLong(PREF_REAL_START, 0L),
                prefs.getBoolean(PREF_WAS_STOPPED, true));
    }

    /** Writes the session's start times. */
    public void a(SharedPreferences.Editor editor) {
        editor.putLong(PREF_WALL_START, wallStartTime);
        editor.putLong(PREF_REAL_START, realStartTime);
    }

    /** True when the session started and was not stopped. */
    public boolean a() {
        return wallStartTime > 0L && !wasStopped;
    }
}
