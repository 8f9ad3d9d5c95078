/*
 * Handles taps and long presses on history rows by position, looking each row up in the fragment's
 * current adapter.
 */
package com.syviria.mobikidbrowser.view.browser.history;

import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.framework.fragments.dialogs.ChoiceDialog;
import com.syviria.mobikidbrowser.model.db.history.HistoryDB;
import com.syviria.mobikidbrowser.model.util.DialogButtonListener;
import com.syviria.mobikidbrowser.model.util.PositionCallback;

final class HistoryItemListener implements PositionCallback {
    private HistoryFragment fragment;

    HistoryItemListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        HistoryDB db = fragment.adapter.getHistoryItem(position);
        // Opens the page through the browser controller, then backs out of the history screen.
        fragment.browserController.openUrl(db.getUrl());
        fragment.getActivity().onBackPressed();
    }

    @Override
    public final boolean onItemLongClick(int position) {
        boolean success = true;
        HistoryDB db = fragment.adapter.getHistoryItem(position);
        // Shows a choice dialog titled with the page title; the chosen index and this position go
        // to the fragment's menuListener.
        ChoiceDialog.show(fragment.getActivity(), db.getTitle(), R.array.bookmarks_menu, success,
                new DialogButtonListener(position, fragment.menuListener));
        return success;
    }
}
