/*
 * Saves edits to the bookmark the form was opened with. It writes the trimmed title and URL into
 * that object and passes it to the browser's addBookmark. Success closes the form, a false result
 * shows the URL error, and an exception shows the update-failed message.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import android.view.View;
import android.widget.Toast;
import com.syviria.mobikid.R;

final class UpdateBookmarkClickListener implements View.OnClickListener {
    private AddBookmarkFragment fragment;

    UpdateBookmarkClickListener(AddBookmarkFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final String title;
        final String url;
        final boolean added;

        if (this.fragment.validateInput()) {
            try {
                // Both fields are trimmed here, so input made only of spaces passes validateInput
                // but is saved as empty strings.
                url = this.fragment.urlInput.getText().toString().trim();
                title = this.fragment.titleInput.getText().toString().trim();

                // The bookmark object changes before addBookmark saves it, so it keeps the new
                // values even if the update returns false.
                fragment.bookmark.setTitle(title);
                fragment.bookmark.setUrl(url);

                added = this.fragment.browser.addBookmark(this.fragment.bookmark);
                if (added) {
                    Toast.makeText(this.fragment.getActivity(), R.string.bookmark_updated, Toast.LENGTH_SHORT).show();
                    this.fragment.getActivity().onBackPressed();
                } else {
                    this.fragment.errorText.setText(R.string.bookmark_url_error);
                    this.fragment.urlErrorView.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
                // The form stays open, and any values already set on the bookmark object remain.
                Toast.makeText(this.fragment.getActivity(), R.string.bookmark_update_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
