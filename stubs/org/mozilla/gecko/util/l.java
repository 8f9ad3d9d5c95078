/* Stand-in for the Gecko engine's hardware helper (org.mozilla.gecko.util.l): tells whether the device is a tablet
   (large or bigger screen), read from the context given to a(Context); false before that. */
package org.mozilla.gecko.util;

import android.content.Context;
import android.content.res.Configuration;

public final class l {
    private static boolean tablet;

    private l() {
    }

    public static void a(Context context) {
        final int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        tablet = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** True on a tablet. */
    public static boolean a() {
        return tablet;
    }
}
