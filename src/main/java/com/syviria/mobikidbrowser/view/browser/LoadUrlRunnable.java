/*
 * Carries a url to BrowserFragment2's search fragment: run passes it to searchFragment.setQuery.
 * searchFragment must therefore be set by the time run executes.
 */
package com.syviria.mobikidbrowser.view.browser;

import org.mozilla.gecko.toolbar.a_2;

final class LoadUrlRunnable implements Runnable {

    private BrowserFragment2 browser;
    private String url;
    private a_2 entry;

    LoadUrlRunnable(BrowserFragment2 browser, String url, a_2 entry) {
        this.browser = browser;
        this.url = url;
        this.entry = entry;
    }

    @Override
    public final void run() {
        browser.searchFragment.setQuery(url);
    }
}
