/*
 * Implements w for BrowserFragment2. While the search panel is visible, it saves visitedFrom to
 * search history and then loads it with item.a; otherwise the call does nothing.
 */
package com.syviria.mobikidbrowser.view.browser;

import com.syviria.mobikidbrowser.model.util.UiUtils;

import org.mozilla.gecko.home.hj;
import org.mozilla.gecko.home.w;

final class HomeFavoriteListener implements w {

    private BrowserFragment2 browser;

    HomeFavoriteListener(BrowserFragment2 browser) {
        this.browser = browser;
    }

    @Override
    public final void a(hj item, String visitedFrom) {
        if (browser.searchVisible) {
            UiUtils.saveSearchHistory(browser.getContext(), visitedFrom);
            browser.loadUrl(visitedFrom, item.a, false);
        }
    }
}
