/* Stand-in for an engine hook for old platforms (org.mozilla.gecko.fe), called on resume before API 14: nothing to
   do. */
package org.mozilla.gecko;

import android.app.Activity;

public final class fe {
    private fe() {
    }

    public static void a(Activity activity) {
    }
}
