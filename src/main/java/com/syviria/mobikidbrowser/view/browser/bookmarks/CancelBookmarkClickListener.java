/*
 * Closes the add or edit bookmark form without saving, by sending a back press to the hosting
 * activity.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import android.view.View;

final class CancelBookmarkClickListener implements View.OnClickListener {
    private AddBookmarkFragment fragment;

    CancelBookmarkClickListener(AddBookmarkFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getActivity().onBackPressed();
    }
}
