/*
 * Click listener that opens the held BrowserFragment2's URL editor through showUrlEditor.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {

    private BrowserFragment2 browser;

    MenuClickListener(BrowserFragment2 browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.showUrlEditor();
    }
}
