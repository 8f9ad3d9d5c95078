/* Stand-in for the Gecko engine's native event listener (org.mozilla.gecko.util.p), registered with EventDispatcher. */
package org.mozilla.gecko.util;

public interface p {
    void a(String event, NativeJSObject message, EventCallback callback);
}
