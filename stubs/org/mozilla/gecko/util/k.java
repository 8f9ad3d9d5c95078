/* Stand-in for the Gecko engine's request type (org.mozilla.gecko.util.k): a named request sent with
   GeckoAppShell.a(k); the stand-in engine answers through a(..) (reply) or b(..) (error). */
package org.mozilla.gecko.util;

public abstract class k {
    private final String name;
    private final Object data;

    public k(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    /** The request's event name (for the engine). */
    public final String getName() {
        return name;
    }

    /** The request's payload (for the engine). */
    public final Object getData() {
        return data;
    }

    /** Called with the engine's reply. */
    public abstract void a(NativeJSObject response);

    /** Called when the engine reports an error. */
    public void b(NativeJSObject error) {
    }
}
