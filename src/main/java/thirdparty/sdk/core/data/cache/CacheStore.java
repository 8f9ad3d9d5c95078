package thirdparty.sdk.core.data.cache;

import android.content.Context;

import java.io.File;

/**
 * The server responses the request queue keeps on disk (the "cache2" folder of the app's cache,
 * see AppPreferences.init).
 */
public final class CacheStore {

    private static final String CACHE_DIR = "cache2";

    private CacheStore() {
    }

    /**
     * Deletes every cached response, as the app's data is wiped. The folder itself stays, so the
     * running queue can go on writing to it.
     */
    public static void clear(Context context) {
        File[] files = new File(context.getCacheDir(), CACHE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
