package app.core.data.prefs.lock;

import android.content.Context;

/**
 * Whether the warning about lock-screen apps that need blocking was already sent; kept in private
 * preferences so it is sent once until no such app is left.
 */
public final class LockWarningPrefs {

    private static final String PREFS = "LockWarningPrefs";
    private static final String KEY_WARNING_SHOWN = "WarningShown";

    private LockWarningPrefs() {
    }

    public static boolean isWarningShown(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_WARNING_SHOWN, false);
    }

    public static void setWarningShown(Context context, boolean shown) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_WARNING_SHOWN, shown).commit();
    }
}
