/* Stand-in for the Gecko engine's concrete view (org.mozilla.gecko.gfx.aw), created in code by the browser page. */
package org.mozilla.gecko.gfx;

import android.content.Context;

import org.mozilla.gecko.GeckoView;

public class aw extends GeckoView {
    public aw(Context context) {
        super(context);
    }
}
