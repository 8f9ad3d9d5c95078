/*
 * Session-restore callback that reopens each saved tab in Tabs with flags built from its JSON. It
 * then writes the new tab id back into that JSON and appends it to sessionTabs; a closed-tab list
 * goes into sessionData under closedTabs.
 */
package com.syviria.mobikidbrowser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.mz;
import org.mozilla.gecko.na;
import org.mozilla.gecko.np;

final class ClosedTabRestorer extends mz {
    private boolean includePrivate;
    private JSONArray sessionTabs;
    private JSONObject sessionData;

    ClosedTabRestorer(BrowserActivity activity, boolean includePrivate, JSONArray sessionTabs, JSONObject sessionData) {
        this.includePrivate = includePrivate;
        this.sessionTabs = sessionTabs;
        this.sessionData = sessionData;
    }

    @Override
    public final void a(JSONArray closedTabs) throws JSONException {
        this.sessionData.put("closedTabs", closedTabs);
    }

    @Override
    public final void a(na sessionTab) {
        JSONObject tabData = sessionTab.d();
        // Bit 1 is always set, 16 when includePrivate is true or sessionTab.c() is false, 32 for
        // desktopMode and 4 for isPrivate; e.g. includePrivate true with both options set gives
        // 1|16|32|4 = 53.
        int flags = 1 | (this.includePrivate || !sessionTab.c() ? 16 : 0) | (tabData.optBoolean("desktopMode") ? 32 : 0) | (tabData.optBoolean("isPrivate") ? 4 : 0);
        np tab = Tabs.d().a(sessionTab.b(), flags);
        tab.f(sessionTab.a());

        try {
            tabData.put("tabId", tab.b());
        } catch (JSONException ignored) {
        }

        this.sessionTabs.put(tabData);
    }
}
