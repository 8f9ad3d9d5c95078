/* Stand-in for the Gecko engine's EventCallback (org.mozilla.gecko.util.EventCallback): the reply channel of an
   event passed to a util.p listener. */
package org.mozilla.gecko.util;

public interface EventCallback {
    void sendSuccess(Object response);
}
