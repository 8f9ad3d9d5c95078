/* Stand-in for the Gecko engine's thread helpers (org.mozilla.gecko.util.v): posts work to the main looper or to
   one background looper thread; no engine thread exists. */
package org.mozilla.gecko.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class v {
    private static HandlerThread backgroundThread;
    private static Handler backgroundHandler;

    private v() {
    }

    /** Posts the runnable to the UI (main) thread. */
    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Posts the runnable to the UI (main) thread after the delay in milliseconds. */
    public static void a(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** Posts the runnable to the background thread. */
    public static void c(Runnable runnable) {
        getBackgroundHandler().post(runnable);
    }

    /** True when called on the UI (main) thread. */
    public static boolean i() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static synchronized Handler getBackgroundHandler() {
        if (backgroundThread == null || !backgroundThread.isAlive()) {
            backgroundThread = new HandlerThread("GeckoBackgroundThread");
            backgroundThread.setDaemon(true);
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
        return backgroundHandler;
    }
}
