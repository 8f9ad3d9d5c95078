/*
 * On a long press of the URL text, opens a choice dialog with an empty title. Its items come from
 * one of two string arrays, picked by whether the clipboard holds text, and the choice goes to
 * ClipboardDialogListener.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.framework.fragments.dialogs.ChoiceDialog;

import org.mozilla.gecko.util.Clipboard;

final class UrlLongClickListener implements View.OnLongClickListener{

    private BrowserFragment2 browser;

    UrlLongClickListener(BrowserFragment2 browserFragment){
        browser = browserFragment;
    }

    @Override
    public final boolean onLongClick(View v){
        final boolean hasUrl = Clipboard.hasText();
        String[] clipboardText;
        // These arrays must stay in the same order as the positions in ClipboardDialogListener.
        // Item 0 opens the clipboard text when there is some and otherwise copies the URL; item 1
        // copies the URL.
        if(hasUrl){
            clipboardText = browser.getResources().getStringArray(R.array.url_clipboard);
        }else{
            clipboardText = browser.getResources().getStringArray(R.array.url_clipboard_no_url);
        }
        ChoiceDialog.show(browser.getActivity(), "", clipboardText, true, browser.clipboardDialogListener);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
