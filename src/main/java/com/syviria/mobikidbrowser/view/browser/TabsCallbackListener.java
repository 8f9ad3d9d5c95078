/*
 * Switches the toolbar between action items and the normal buttons, and keeps actionModeActive in
 * step. handleBackPressed calls onRefresh to leave that mode.
 */
package com.syviria.mobikidbrowser.view.browser;

import com.syviria.mobikidbrowser.view.browser.toolbar.ContextMenuBuilder;

import org.json.JSONArray;

final class TabsCallbackListener implements BrowserCallback {
    private BrowserFragment2 browser;

    TabsCallbackListener(BrowserFragment2 browserFragment){
        browser = browserFragment;
    }

    @Override
    public final void onRefresh() {
        browser.setupButtons();
        browser.actionModeActive = false;
    }

    @Override
    public final void onDataReceived(JSONArray data) {
        // Nulling the button fields makes setToolbarEnabled skip them while the toolbar holds
        // items built from data. onRefresh refills them through setupButtons.
        browser.menuButton = null;
        browser.tabsButton = null;
        browser.refreshButton = null;
        ContextMenuBuilder.populate(browser.actionBar, data);
        browser.actionModeActive = true;
    }
}
