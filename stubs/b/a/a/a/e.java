/* Stand-in for Fabric (io.fabric.sdk.android.Fabric, obfuscated as b.a.a.a.e): remembers that it was started;
 * sends nothing. a(Context, a_2) = with, f() = isInitialized. */
package b.a.a.a;

import android.content.Context;

import com.b.a.a_2;

public class e {
    private static volatile boolean initialized;

    private e() {
    }

    public static void a(Context context, a_2 kit) {
        initialized = true;
    }

    public static boolean f() {
        return initialized;
    }
}
