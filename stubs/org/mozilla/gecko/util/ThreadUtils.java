/* Stand-in for the Gecko engine's ThreadUtils (org.mozilla.gecko.util.ThreadUtils): the same UI-thread post as v.a. */
package org.mozilla.gecko.util;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void postToUiThread(Runnable runnable) {
        v.a(runnable);
    }
}
