/* Stand-in for the Gecko engine's full-screen states (org.mozilla.gecko.gfx.v), passed to
   GeckoView.setFullScreenState$7955ef9c. */
package org.mozilla.gecko.gfx;

public final class v {
    /** Not in full screen. */
    public static final int a = 0;
    /** Full screen for the whole page. */
    public static final int b = 1;
    /** Full screen for a page element. */
    public static final int c = 2;

    private v() {
    }
}
