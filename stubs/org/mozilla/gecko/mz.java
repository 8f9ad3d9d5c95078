/* Stand-in for the Gecko engine's session parser (org.mozilla.gecko.mz): reads a session JSON
   {"windows":[{"tabs":[{"entries":[{"url","title"}],"index":n,...}],"selected":n,"closedTabs":[...]}]} and hands
   each tab of the first window to a(na) and the closed tabs to a(JSONArray). */
package org.mozilla.gecko;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class mz {
    /** Called with the window's closed tabs. */
    public abstract void a(JSONArray closedTabs) throws JSONException;

    /** Called for each tab of the window. */
    public abstract void a(na sessionTab);

    /** Parses the session; it throws JSONException when the session is not valid. */
    public void a(String sessionString) throws JSONException {
        final JSONObject session = new JSONObject(sessionString);
        final JSONArray windows = session.getJSONArray("windows");
        if (windows.length() == 0) {
            return;
        }
        final JSONObject window = windows.getJSONObject(0);
        final JSONArray tabs = window.optJSONArray("tabs");
        final int selected = window.optInt("selected", -1);
        if (tabs != null) {
            for (int index = 0; index < tabs.length(); index++) {
                final JSONObject tab = tabs.getJSONObject(index);
                final JSONArray entries = tab.optJSONArray("entries");
                if (entries == null || entries.length() == 0) {
                    continue;
                }
                final int entryIndex = Math.min(Math.max(tab.optInt("index", entries.length()), 1), entries.length());
                final JSONObject entry = entries.getJSONObject(entryIndex - 1);
                final String url = entry.optString("url", null);
                if (url == null) {
                    continue;
                }
                final String title = entry.optString("title", url);
                a(new na(title, url, index + 1 == selected, tab));
            }
        }
        final JSONArray closedTabs = window.optJSONArray("closedTabs");
        if (closedTabs != null) {
            a(closedTabs);
        }
    }
}
