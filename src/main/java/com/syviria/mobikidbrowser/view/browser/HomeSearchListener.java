/*
 * While search is visible, puts the query into BrowserFragment2.urlEdit, focuses the field and
 * shows the soft keyboard.
 */
package com.syviria.mobikidbrowser.view.browser;

import com.syviria.mobikidbrowser.model.util.UiUtils;

import org.mozilla.gecko.home.v;

final class HomeSearchListener implements v {

    private BrowserFragment2 browser;

    HomeSearchListener(BrowserFragment2 browser) {
        this.browser = browser;
    }

    @Override
    public final void a_(String query) {
        if (browser.searchVisible) {
            browser.urlEdit.setText(query);
            // Moves the cursor past the last character; for example, a 5-character query sets the
            // selection to 5.
            browser.urlEdit.setSelection(browser.urlEdit.getText().length());
            browser.urlEdit.requestFocus();
            UiUtils.showKeyboard(browser.getActivity(), browser.urlEdit);
        }
    }
}
