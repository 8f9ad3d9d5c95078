/* Stand-in for the Gecko engine's locale manager interface (org.mozilla.gecko.kk), returned by
   BrowserLocaleManager.getInstance(). */
package org.mozilla.gecko;

import android.content.Context;

public interface kk {
    /** Prepares the manager for the application. */
    void a(Context context);

    /** The locale chosen for the app, or null to follow the system. */
    String b(Context context);
}
