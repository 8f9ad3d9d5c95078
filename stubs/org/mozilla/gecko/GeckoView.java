/* Stand-in for the Gecko engine's view (org.mozilla.gecko.GeckoView): an empty view, since nothing is rendered; it
   keeps its full-screen state and chrome delegate. */
package org.mozilla.gecko;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GeckoView extends View {
    /** What the engine tells the browser's chrome (implemented by the browser's chrome delegate). */
    public interface ChromeDelegate {
    }

    private int fullScreenState = org.mozilla.gecko.gfx.v.a;
    private ChromeDelegate chromeDelegate;

    public GeckoView(Context context) {
        super(context);
    }

    public GeckoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True in full screen. */
    public boolean i() {
        return fullScreenState != org.mozilla.gecko.gfx.v.a;
    }

    /** Sets the full-screen state, one of gfx.v.a (none), gfx.v.b and gfx.v.c. */
    public void setFullScreenState$7955ef9c(int state) {
        fullScreenState = state;
    }

    public void setChromeDelegate(ChromeDelegate delegate) {
        chromeDelegate = delegate;
    }
}
