/*
 * Submits the URL bar's text through the controller when the keyboard's Next or Go action fires.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private BrowserFragment2 browser;

    SearchEditorActionListener(BrowserFragment2 browserFragment){
        browser = browserFragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean hide = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
            // Hiding the editor clears focus but not the text, so the typed URL is still read
            // afterwards. The openUrl result tells the TextView whether the action was handled;
            // any other action returns false.
            browser.hideUrlEditor();
            final String text = browser.urlEdit.getText().toString();
            hide = browser.controller.openUrl(text);
        }
        return hide;
    }
}
