/*
 * Handles the item picked in the dialog that UrlLongClickListener opens over the URL text. It
 * either opens the clipboard text as a URL or copies the URL text to the clipboard, then shows a
 * toast.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.content.DialogInterface;
import android.widget.Toast;

import com.syviria.mobikidbrowser.R;

import org.mozilla.gecko.util.Clipboard;

final class ClipboardDialogListener implements DialogInterface.OnClickListener{

    private BrowserFragment2 browser;

    ClipboardDialogListener(BrowserFragment2 browserFragment){
        browser = browserFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int pos){
        // The clipboard is checked again at click time, so item 0 follows the clipboard state at
        // that moment. Positions other than 0 and 1 do nothing.
        final boolean hasClip = Clipboard.hasText();
        String clip;
        switch(pos){
            case 0:
                if(hasClip){
                    clip = Clipboard.getText();
                    browser.controller.openUrl(clip);
                }else{
                    clip = browser.urlText.getText().toString();
                    Clipboard.setText(clip);
                    Toast.makeText(browser.getContext(), R.string.url_copy_done, Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                clip = browser.urlText.getText().toString();
                Clipboard.setText(clip);
                Toast.makeText(browser.getContext(), R.string.url_copy_done, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
