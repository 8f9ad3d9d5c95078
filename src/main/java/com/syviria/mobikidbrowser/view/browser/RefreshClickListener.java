/*
 * Click handler for the toolbar button that setupButtons creates with refreshClickListener. What
 * it does depends on the clicked view's selected state.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

import com.syviria.mobikidbrowser.BrowserApp2;

import org.mozilla.gecko.np;

final class RefreshClickListener implements View.OnClickListener {
    private BrowserFragment2 browser;

    RefreshClickListener(BrowserFragment2 browserFragment){
        browser = browserFragment;
    }

    @Override
    public final void onClick(View v) {
        // When selected, it calls np.H() if a controller and a current tab exist, then stops the
        // swipe spinner if it is running. Otherwise it calls updateRefreshState(false), which
        // never stops the spinner.
        if (v.isSelected()) {
            if (browser.controller != null && BrowserApp2.getCurrentTab() != null) {
                np.H();
            }
            if (browser.swipeRefreshLayout.isRefreshing()) {
                browser.swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            browser.updateRefreshState(false);
        }
    }
}
