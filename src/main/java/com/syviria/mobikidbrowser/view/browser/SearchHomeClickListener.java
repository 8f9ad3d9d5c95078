/*
 * Home button handler for BrowserCardsFragment. It opens a tab at the Google home page through
 * BrowserApp2.createTab, then presses back on the host activity, which must still be attached.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

final class SearchHomeClickListener implements View.OnClickListener {

    private BrowserCardsFragment browser;

    SearchHomeClickListener(BrowserCardsFragment fragment) {
        this.browser = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.browser.browser.createTab("http://www.google.com", false, true);
        this.browser.getActivity().onBackPressed();
    }
}
