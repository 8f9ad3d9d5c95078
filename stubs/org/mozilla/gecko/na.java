/* Stand-in for the Gecko engine's saved session tab (org.mozilla.gecko.na), handed by mz to a(na): the title and URL
   of its current entry, whether it was the selected tab, and its JSON. */
package org.mozilla.gecko;

import org.json.JSONObject;

public class na {
    private final String title;
    private final String url;
    private final boolean selected;
    private final JSONObject json;

    na(String title, String url, boolean selected, JSONObject json) {
        this.title = title;
        this.url = url;
        this.selected = selected;
        this.json = json;
    }

    /** The title. */
    public String a() {
        return title;
    }

    /** The URL. */
    public String b() {
        return url;
    }

    /** True when it was the selected tab. */
    public boolean c() {
        return selected;
    }

    /** The tab's JSON. */
    public JSONObject d() {
        return json;
    }
}
