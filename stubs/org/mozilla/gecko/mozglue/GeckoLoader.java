/* Stand-in for the Gecko engine's library loader (org.mozilla.gecko.mozglue.GeckoLoader): the engine's own folder
   (app_gre), which holds only engine files that may be cleaned. */
package org.mozilla.gecko.mozglue;

import android.content.Context;

import java.io.File;

public final class GeckoLoader {
    private GeckoLoader() {
    }

    public static File getGREDir(Context context) {
        return context.getDir("gre", Context.MODE_PRIVATE);
    }
}
