/* Stand-in for the Gecko engine's GeckoEventListener (org.mozilla.gecko.util.GeckoEventListener), registered with
   EventDispatcher. */
package org.mozilla.gecko.util;

import org.json.JSONObject;

public interface GeckoEventListener {
    void handleMessage(String event, JSONObject message);
}
