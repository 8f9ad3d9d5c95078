/*
 * Closes the folder form without saving, by sending a back press to the hosting activity.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import android.view.View;

final class CancelFolderClickListener implements View.OnClickListener {
    private EditFolderFragment fragment;

    CancelFolderClickListener(EditFolderFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getActivity().onBackPressed();
    }
}
