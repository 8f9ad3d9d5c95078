/*
 * Saves a new bookmark from the add-bookmark form when its confirm control is clicked. It reads
 * the form fields that AddBookmarkFragment exposes package-wide and checks them with
 * validateInput. It then hands the title, URL and an encoded favicon to the browser's
 * addBookmarkInDir under the fragment's parentDir, and either closes the form or shows the URL
 * error.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import android.view.View;
import android.widget.Toast;

import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikidbrowser.model.util.UiUtils;
import com.syviria.mobikid.R;

import org.mozilla.gecko.Tab;

final class AddBookmarkClickListener implements View.OnClickListener {
    private AddBookmarkFragment fragment;

    AddBookmarkClickListener(AddBookmarkFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final String title;
        final String url;
        final String favicon;
        final Tab tab;
        final boolean added;

        // On invalid input nothing more happens, because validateInput has already shown the field
        // errors.
        if (this.fragment.validateInput()) {
            try {
                url = this.fragment.urlInput.getText().toString();
                title = this.fragment.titleInput.getText().toString();

                // Keep the favicon only when the bookmark points to the page currently shown
                tab = BrowserApp2.getCurrentTab();
                // Without a current tab the bookmark is saved with no favicon.
                if ((tab != null) && (url.equals(tab.f())) && (tab.k() != null)) {
                    // The URL is compared exactly as typed, untrimmed, so a leading or trailing
                    // space makes this check fail and the favicon is dropped.
                    favicon = UiUtils.bitmapToBase64(tab.k());
                } else {
                    favicon = "";
                }

                // A false result is taken as a rejected URL, so the form stays open with the URL
                // error shown.
                added = this.fragment.browser.addBookmarkInDir(this.fragment.parentDir, title, url, favicon);
                if (added) {
                    Toast.makeText(this.fragment.getActivity(), R.string.bookmark_added, Toast.LENGTH_SHORT).show();
                    this.fragment.getActivity().onBackPressed();
                } else {
                    this.fragment.errorText.setText(R.string.bookmark_url_error);
                    this.fragment.urlErrorView.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
                // Any exception from reading the fields or saving ends here, and the form stays
                // open with its input kept.
                Toast.makeText(this.fragment.getActivity(), R.string.save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
