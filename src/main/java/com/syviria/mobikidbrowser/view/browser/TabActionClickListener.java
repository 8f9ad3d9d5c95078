package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

import com.syviria.mobikidbrowser.BrowserApp2;

import org.mozilla.gecko.np;

/**
 * Selects its bound tab through BrowserApp2.selectTab. Does nothing when the tab is null or the
 * fragment's controller has been released.
 */
final class TabActionClickListener implements View.OnClickListener {
    private BrowserBaseFragment browser;
    private np tab;

    TabActionClickListener(BrowserBaseFragment browser, np browserApp){
        this.browser = browser;
        this.tab = browserApp;
    }

    @Override
    public final void onClick(View v) {
        if (tab != null && browser.controller != null) {
            BrowserApp2.selectTab(tab);
        }
    }
}
