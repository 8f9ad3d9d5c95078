/* Stand-in for the Gecko engine's memory monitor (org.mozilla.gecko.MobiMemoryMonitor): there is no engine memory
   to free, so it only remembers the last memory level it was told. */
package org.mozilla.gecko;

import android.content.Context;

public final class MobiMemoryMonitor {
    private static final MobiMemoryMonitor INSTANCE = new MobiMemoryMonitor();

    private int lastLevel;

    private MobiMemoryMonitor() {
    }

    public static MobiMemoryMonitor a() {
        return INSTANCE;
    }

    /** Starts monitoring for the application. */
    public void a(Context context) {
    }

    /** Called with the level of onTrimMemory. */
    public synchronized void a(int level) {
        lastLevel = level;
    }

    /** Called on low memory. */
    public synchronized void b() {
        lastLevel = Integer.MAX_VALUE;
    }
}
