/* Stand-in for an engine start-up hook (org.mozilla.gecko.ei): nothing to prepare without an engine. */
package org.mozilla.gecko;

import android.content.Context;

public final class ei {
    private ei() {
    }

    public static void a(Context context) {
    }
}
