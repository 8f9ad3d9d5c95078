/* Stand-in for the Gecko engine's shared preferences (org.mozilla.gecko.jo): a(..) is the app's "GeckoApp" file (the
   one the browser's preference screens write), b(..) the profile's file. */
package org.mozilla.gecko;

import android.content.Context;
import android.content.SharedPreferences;

public final class jo {
    static final String APP_PREFS = "GeckoApp";
    static final String PROFILE_PREFS = "GeckoProfile-default";

    private jo() {
    }

    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences b(Context context) {
        return context.getSharedPreferences(PROFILE_PREFS, Context.MODE_PRIVATE);
    }
}
