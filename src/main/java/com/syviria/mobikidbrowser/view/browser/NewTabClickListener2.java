/*
 * On click, opens a BrowserCardsFragment through the fragment's controller. It does nothing once
 * controller is null after releaseViews.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

final class NewTabClickListener2 implements View.OnClickListener {
    private BrowserFragment2 browser;

    NewTabClickListener2(BrowserFragment2 browserFragment){
        browser = browserFragment;
    }

    @Override
    public final void onClick(View v) {
        if (browser.controller != null) {
            browser.controller.addFragment(new BrowserCardsFragment(), null);
        }
    }
}
