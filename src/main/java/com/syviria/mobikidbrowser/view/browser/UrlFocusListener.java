/*
 * Passes each focus change of the observed view to BrowserFragment2.setToolbarEnabled: true when
 * focus is gained, false when it is lost.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

final class UrlFocusListener implements View.OnFocusChangeListener {

    private BrowserFragment2 browser;

    UrlFocusListener(BrowserFragment2 browser) {
        this.browser = browser;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        browser.setToolbarEnabled(hasFocus);
    }
}
