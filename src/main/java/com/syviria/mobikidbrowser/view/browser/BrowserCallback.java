/*
 * Declares two callbacks, one receiving a JSONArray and one taking no arguments.
 */
package com.syviria.mobikidbrowser.view.browser;

import org.json.JSONArray;

public interface BrowserCallback {
    void onDataReceived(JSONArray array);

    void onRefresh();
}
