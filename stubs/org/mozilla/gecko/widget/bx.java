/* Stand-in for the Gecko engine's menu panel dialog (org.mozilla.gecko.widget.bx): remembers whether it is showing;
   nothing is drawn. */
package org.mozilla.gecko.widget;

import android.content.Context;

public class bx {
    private final Context context;
    private boolean showing;

    public bx(Context context) {
        this.context = context;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
    }

    /** Releases the dialog. */
    public void c() {
        showing = false;
    }
}
