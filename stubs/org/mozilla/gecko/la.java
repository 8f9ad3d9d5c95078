/* Stand-in for the Gecko engine's text selection controller (org.mozilla.gecko.la): listens for the "TextSelection:*"
   events; it shows and hides the three handles and hands the action bar's actions to the browser's callback
   ("TextSelection:ActionbarInit"/"ActionbarStatus" with an "actions" array, "TextSelection:ActionbarUninit" ends).
   No page is rendered, so only a dispatched event starts a selection. */
package org.mozilla.gecko;

import android.view.View;

import com.syviria.mobikidbrowser.view.browser.BrowserCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.gecko.util.j;

public class la implements j {
    static final String[] EVENTS = {
            "TextSelection:ActionbarInit",
            "TextSelection:ActionbarStatus",
            "TextSelection:ActionbarUninit",
            "TextSelection:ShowHandles",
            "TextSelection:HideHandles",
            "TextSelection:PositionHandles",
            "TextSelection:Update",
            "TextSelection:DraggingHandle"
    };

    private final MobiTextSelectionHandle[] handles;
    private BrowserCallback callback;
    private boolean actionModeActive;

    public la(MobiTextSelectionHandle start, MobiTextSelectionHandle middle, MobiTextSelectionHandle end) {
        handles = new MobiTextSelectionHandle[] {start, middle, end};
        showHandles(false);
        EventDispatcher.getInstance().registerGeckoThreadListener(this, EVENTS);
    }

    /** Ends the selection: hides the handles and leaves action mode. */
    public void a() {
        showHandles(false);
        actionModeActive = false;
    }

    /** Sets the callback that gets the action bar's actions. */
    public void a(BrowserCallback browserCallback) {
        callback = browserCallback;
    }

    @Override
    public void a(final String event, final JSONObject message) {
        org.mozilla.gecko.util.v.a(new Runnable() {
            @Override
            public void run() {
                handle(event, message);
            }
        });
    }

    private void handle(String event, JSONObject message) {
        if ("TextSelection:ActionbarInit".equals(event) || "TextSelection:ActionbarStatus".equals(event)) {
            final JSONArray actions = message != null ? message.optJSONArray("actions") : null;
            actionModeActive = true;
            if (callback != null) {
                callback.onDataReceived(actions != null ? actions : new JSONArray());
            }
        } else if ("TextSelection:ActionbarUninit".equals(event)) {
            if (actionModeActive && callback != null) {
                callback.onRefresh();
            }
            actionModeActive = false;
        } else if ("TextSelection:ShowHandles".equals(event)) {
            showHandles(true);
        } else if ("TextSelection:HideHandles".equals(event)) {
            showHandles(false);
        }
    }

    private void showHandles(boolean show) {
        for (MobiTextSelectionHandle handle : handles) {
            if (handle != null) {
                handle.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }
}
