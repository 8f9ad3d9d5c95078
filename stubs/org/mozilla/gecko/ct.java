/* Stand-in for the Gecko engine's context getter (org.mozilla.gecko.ct), given to GeckoAppShell.a(ct). */
package org.mozilla.gecko;

import android.content.Context;
import android.content.SharedPreferences;

public interface ct {
    Context getContext();

    SharedPreferences getSharedPreferences();
}
