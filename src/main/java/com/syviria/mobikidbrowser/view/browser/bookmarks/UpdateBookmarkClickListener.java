package com.syviria.mobikidbrowser.view.browser.bookmarks;

import android.view.View;
import android.widget.Toast;

/**
 * Saves edits to the bookmark passed to the fragment by a type 4 action.
 */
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
                // Trimmed values, matching the trimmed text the form was filled with.
                url = this.fragment.urlInput.getText().toString().trim();
                title = this.fragment.titleInput.getText().toString().trim();

                // The bookmark object changes before addBookmark saves it, so it keeps the new
                // values even if the update returns false.
                fragment.bookmark.setTitle(title);
                fragment.bookmark.setUrl(url);

                added = this.fragment.browser.addBookmark(this.fragment.bookmark);
                // A false result is shown as a URL error, and the form stays open.
                if (added) {
                    Toast.makeText(this.fragment.getActivity(), 2131165734, Toast.LENGTH_SHORT).show();
                    this.fragment.getActivity().onBackPressed();
                } else {
                    this.fragment.errorText.setText(2131165488);
                    this.fragment.urlErrorView.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
                Toast.makeText(this.fragment.getActivity(), 2131165733, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
