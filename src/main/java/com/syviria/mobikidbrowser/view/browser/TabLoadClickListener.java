/*
 * On click, duplicates its bound tab with the controller's duplicateTab(tab, true). It does
 * nothing when the tab or the controller is null.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

import org.mozilla.gecko.np;

final class TabLoadClickListener implements View.OnClickListener {
    private BrowserBaseFragment browser;
    private np tab;

    TabLoadClickListener(BrowserBaseFragment browser, np browserApp){
        this.browser = browser;
        this.tab = browserApp;
    }

    @Override
    public final void onClick(View v){
        if (tab != null && browser.controller != null) {
            browser.controller.duplicateTab(tab, true);
        }
    }
}
