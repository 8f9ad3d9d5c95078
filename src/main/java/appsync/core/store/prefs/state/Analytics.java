package appsync.core.store.prefs.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State of the allowed-apps sync with the server, kept in private preferences: whether a sync is
 * still pending (required) and whether one is running.
 */
public final class Analytics {

    private static final String PREFS = "AppSyncState";
    private static final String KEY_PENDING = "SyncPending";
    private static final String KEY_RUNNING = "SyncRunning";

    private Analytics() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** @return whether a sync is still required */
    public static boolean isPending(Context context) {
        return prefs(context).getBoolean(KEY_PENDING, false);
    }

    public static void setPending(Context context, boolean pending) {
        prefs(context).edit().putBoolean(KEY_PENDING, pending).commit();
    }

    /** @return whether a sync is running */
    public static boolean isRunning(Context context) {
        return prefs(context).getBoolean(KEY_RUNNING, false);
    }

    public static void setRunning(Context context, boolean running) {
        prefs(context).edit().putBoolean(KEY_RUNNING, running).commit();
    }

    /** Forgets both flags, as the app's data is wiped. */
    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }
}
