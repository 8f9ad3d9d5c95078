/* Stand-in for the Gecko engine's activity-result handler (org.mozilla.gecko.util.a_2), used with j_2. */
package org.mozilla.gecko.util;

import android.content.Intent;

public interface a_2 {
    void a(int resultCode, Intent data);
}
