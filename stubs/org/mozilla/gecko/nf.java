/* Stand-in for the Gecko engine's site identity (org.mozilla.gecko.nf): no page is really loaded, so every state is
   UNKNOWN. */
package org.mozilla.gecko;

public class nf {
    /** Security mode. */
    public nh b() {
        return nh.UNKNOWN;
    }

    /** Mixed display content state. */
    public ng k() {
        return ng.UNKNOWN;
    }

    /** Mixed active content state. */
    public ng l() {
        return ng.UNKNOWN;
    }

    /** Tracking content state. */
    public ni m() {
        return ni.UNKNOWN;
    }
}
