/*
 * On click, hides BrowserFragment2's URL editor first, then passes the result of Tabs.d().b() to
 * its updateUrl.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

import org.mozilla.gecko.Tabs;

final class NewTabClickListener implements View.OnClickListener {

    private BrowserFragment2 browser;

    NewTabClickListener(BrowserFragment2 browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.hideUrlEditor();
        browser.updateUrl(Tabs.d().b());
    }
}
