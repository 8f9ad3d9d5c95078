/* Stand-in for the Gecko engine's JSON event listener (org.mozilla.gecko.util.j), registered with EventDispatcher. */
package org.mozilla.gecko.util;

import org.json.JSONObject;

public interface j {
    void a(String event, JSONObject message);
}
