/* Stand-in for the Gecko engine's application context getter (org.mozilla.gecko.u): hands GeckoAppShell the
   application context and the engine's "GeckoApp" preferences. */
package org.mozilla.gecko;

import android.content.Context;
import android.content.SharedPreferences;

public class u implements ct {
    private final Context context;

    public u(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return jo.a(context);
    }
}
