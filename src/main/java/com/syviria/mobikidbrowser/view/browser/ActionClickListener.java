/*
 * Click listener that calls showDoorHangerAgain on the BrowserFragment2 it was built with.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

    private BrowserFragment2 browser;

    ActionClickListener(BrowserFragment2 browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.showDoorHangerAgain();
    }
}
