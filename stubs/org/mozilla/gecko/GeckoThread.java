/* Stand-in for the Gecko engine's GeckoThread (org.mozilla.gecko.GeckoThread): no engine starts; launching marks
   the engine running and sends "Gecko:Ready" to its listeners (posted on the main looper). */
package org.mozilla.gecko;

import org.json.JSONObject;

public final class GeckoThread {
    private static boolean created;
    private static boolean launched;
    private static boolean ready;
    private static String args;
    private static String action;
    private static String uri;

    private GeckoThread() {
    }

    /** Launches the engine once: it becomes ready and "Gecko:Ready" is posted to its listeners. */
    public static void a() {
        synchronized (GeckoThread.class) {
            if (launched) {
                return;
            }
            launched = true;
        }
        org.mozilla.gecko.util.v.a(new Runnable() {
            @Override
            public void run() {
                synchronized (GeckoThread.class) {
                    ready = true;
                }
                EventDispatcher.getInstance().dispatch(EventDispatcher.GECKO_READY, new JSONObject(), null);
            }
        });
    }

    /** Sets the URI the engine opens first. */
    public static synchronized void a(String startUri) {
        uri = startUri;
    }

    /** Prepares the engine with its arguments and the launching intent's action. */
    public static synchronized void a(String launchArgs, String launchAction, boolean debugging) {
        created = true;
        args = launchArgs;
        action = launchAction;
    }

    /** True when the engine was already prepared by an earlier activity of this process. */
    public static synchronized boolean b() {
        return created;
    }

    /** True while the engine is running. */
    public static synchronized boolean c() {
        return ready;
    }

    static synchronized boolean isReady() {
        return ready;
    }

    /** Forgets the engine state (a new application process). */
    static synchronized void reset() {
        created = false;
        launched = false;
        ready = false;
        args = null;
        action = null;
        uri = null;
    }
}
