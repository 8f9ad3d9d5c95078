package com.syviria.mobikidbrowser.view.browser;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Routes SwipeRefreshLayout's pull gesture to BrowserFragment2.updateRefreshState for the held
 * fragment.
 */
final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private BrowserFragment2 browser;

    SwipeRefreshListener(BrowserFragment2 browser) {
        this.browser = browser;
    }

    @Override
    public final void onRefresh() {
        browser.updateRefreshState(true);
    }
}
