/*
 * Forwards each call to the toolbar callback p straight to BrowserFragment2.showSearch, with the
 * same url and entry.
 */
package com.syviria.mobikidbrowser.view.browser;

import org.mozilla.gecko.toolbar.a_2;
import org.mozilla.gecko.toolbar.p;

final class ToolbarUrlListener implements p {

    private BrowserFragment2 browser;

    ToolbarUrlListener(BrowserFragment2 browser) {
        this.browser = browser;
    }

    @Override
    public final void a(String url, a_2 entry) {
        browser.showSearch(url, entry);
    }
}
