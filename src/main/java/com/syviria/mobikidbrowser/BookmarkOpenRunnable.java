/*
 * Runs later to open a URL from an incoming intent through the activity's browserController,
 * choosing the open flags by the intent action.
 */
package com.syviria.mobikidbrowser;

import org.mozilla.gecko.mozglue.ContextUtils;

final class BookmarkOpenRunnable implements Runnable {
    private BrowserActivity activity;
    private String action;
    private String url;
    private ContextUtils.SafeIntent intent;

    BookmarkOpenRunnable(BrowserActivity activity, String action, String url, ContextUtils.SafeIntent intent) {
        this.activity = activity;
        this.action = action;
        this.url = url;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // The bookmark action gives 139, which is 131 plus the 8 bit; any other action, null
        // included, gives 131.
        int flags = "org.mozilla.gecko.BOOKMARK".equals(this.action) ? 139 : 131;
        this.activity.browserController.openExternal(this.url, this.intent, flags);
    }
}
