/*
 * Keeps one process-wide app state as a bit set of flags plus a level, which is the lowest level
 * among the flags that are set. A level of 0 is normal and lower values are worse. addFlag and
 * removeFlag change the bits and keep the level in step, and hasFlag tests them. saveState and
 * loadState copy both numbers to and from the private "AppConfig" preferences, and the singleton
 * holds STATE_OK with level 0 until loadState runs.
 */
package com.syviria.mobikid.model.appstate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Set of state flags; the level is the lowest level among the flags that are set.
 */
public enum AppStateLevel
{
    /**
     * singleton
     */
    INSTANCE(0);

    public static final int STATE_OK = 1;

    public static final int UNINSTALL_FLAG = 1 << 1;

    public static final int REENABLE_FLAG = 1 << 2;

    public static final int BLACKLIST_FLAG = 1 << 3;

    public static final int CORRUPTED_FLAG = 1 << 4;

    /**
     * level of each flag
     */
    private static final Map<Integer, Integer> flagLevels;

    static
    {
        // Levels are 0 for STATE_OK, -1 for the three middle flags and -2 for CORRUPTED_FLAG;
        // these five single-bit keys are the only values addFlag can look up.
        Map<Integer, Integer> m = new HashMap<Integer, Integer>();
        m.put(STATE_OK, 0);
        m.put(UNINSTALL_FLAG, -1);
        m.put(REENABLE_FLAG, -1);
        m.put(BLACKLIST_FLAG, -1);
        m.put(CORRUPTED_FLAG, -2);
        flagLevels = m;
    }

    /**
     * state value
     */
    private int state = STATE_OK;

    /**
     * level value
     */
    private int level = 0;

    AppStateLevel(int initial)
    {
        state = STATE_OK;
        level = 0;
    }

    public final int getState()
    {
        return state;
    }

    public final void saveState(Context ctx)
    {
        SharedPreferences p = ctx.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        // commit writes synchronously, so both values are stored before saveState returns.
        e.putInt("sp_state", state).putInt("sp_level", level);
        e.commit();
    }

    public final boolean hasFlag(int flag)
    {
        // True only when every bit of flag is set, so a combined mask needs all of its bits and a
        // mask of 0 is always true.
        return (state & flag) == flag;
    }

    public final AppStateLevel addFlag(int flag)
    {
        // A value that is not one of the five keys returns null, and unboxing it throws
        // NullPointerException before state changes. The level can only drop here: at level -1,
        // adding STATE_OK (level 0) leaves it at -1.
        final int l = flagLevels.get(flag);

        state |= flag;
        if (level > l) level = l;

        return INSTANCE;
    }

    public final void loadState(Context ctx)
    {
        SharedPreferences p = ctx.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);

        state = p.getInt("sp_state", STATE_OK);
        level = p.getInt("sp_level", 0);
    }

    public final AppStateLevel removeFlag(int flag)
    {
        // Removing a flag can raise the level, so the level is rebuilt from every flag still set.
        // For example, state 19 (STATE_OK, UNINSTALL, CORRUPTED) at level -2 becomes 3 after
        // removing CORRUPTED, and the scan gives -1.
        state &= ~flag;
        level = Integer.MAX_VALUE;

        for (Map.Entry<Integer, Integer> e : flagLevels.entrySet())
        {
            final int f = e.getKey();
            if ((state & f) == f)
            {
                if (e.getValue() < level)
                {
                    level = e.getValue();
                }
            }
        }

        // When no known flag is left, for example state 1 with STATE_OK removed, the level falls
        // back to 0.
        if (level == Integer.MAX_VALUE) level = 0;

        return INSTANCE;
    }
}
