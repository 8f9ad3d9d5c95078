/* Stand-in for the Gecko engine's site identity door hanger (org.mozilla.gecko.ks): keeps the identity and the
   toolbar it would hang from, and whether it is showing; nothing is drawn. It listens for "Doorhanger:Logins"
   (there are no saved logins to show). */
package org.mozilla.gecko;

import android.content.Context;
import android.support.v7.widget.Toolbar;

import org.json.JSONObject;
import org.mozilla.gecko.util.GeckoEventListener;

public class ks implements GeckoEventListener {
    static final String LOGINS_EVENT = "Doorhanger:Logins";

    private final Context context;
    private Toolbar anchor;
    private nf identity;
    private boolean showing;

    public ks(Context context) {
        this.context = context;
        EventDispatcher.getInstance().registerGeckoThreadListener(this, LOGINS_EVENT);
    }

    /** Sets the site identity to show. */
    public void a(nf siteIdentity) {
        identity = siteIdentity;
    }

    /** Sets the toolbar the door hanger hangs from. */
    public void a(Toolbar toolbar) {
        anchor = toolbar;
    }

    /** Shows the door hanger. */
    public void j_() {
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
    }

    @Override
    public void handleMessage(String event, JSONObject message) {
    }
}
