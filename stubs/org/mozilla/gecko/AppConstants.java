/* Stand-in for the Gecko engine's build constants (org.mozilla.gecko.AppConstants): the Fennec user agents and the
   platform version checks. */
package org.mozilla.gecko;

import android.os.Build;

public final class AppConstants {
    public static final String USER_AGENT_FENNEC_MOBILE =
            "Mozilla/5.0 (Android; Mobile; rv:44.0) Gecko/44.0 Firefox/44.0";
    public static final String USER_AGENT_FENNEC_TABLET =
            "Mozilla/5.0 (Android; Tablet; rv:44.0) Gecko/44.0 Firefox/44.0";

    /** Platform version checks. */
    public static final class Versions {
        public static final boolean feature14Plus = Build.VERSION.SDK_INT >= 14;
        public static final boolean preJB = Build.VERSION.SDK_INT < 16;

        private Versions() {
        }
    }

    private AppConstants() {
    }
}
