/* Stand-in for the Gecko engine's tab (org.mozilla.gecko.Tab): the URL, title and favicon of one tab. Nothing is
   rendered, so the title is the URL unless it is set, and there is no favicon. */
package org.mozilla.gecko;

import android.graphics.Bitmap;

public class Tab {
    volatile String url;
    volatile String title;
    volatile Bitmap favicon;

    Tab(String url) {
        this.url = url;
    }

    /** The tab's URL. */
    public String f() {
        return url;
    }

    /** The tab's title. */
    public String i() {
        return title;
    }

    /** The tab's favicon, or null. */
    public Bitmap k() {
        return favicon;
    }
}
