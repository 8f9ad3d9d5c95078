/*
 * Acts on the option picked from a history row's long-press menu, given as the option index and
 * the row position.
 */
package com.syviria.mobikidbrowser.view.browser.history;

import com.syviria.mobikidbrowser.model.db.history.HistoryDB;
import com.syviria.mobikidbrowser.model.util.DialogButtonCallback;

final class HistoryMenuListener implements DialogButtonCallback {
    private HistoryFragment fragment;

    HistoryMenuListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDialogButton(int listener, int position) {
        // Indexes other than 0 and 1 are ignored. Both handled options close the history screen
        // afterwards, and position must still point at a row in the current adapter.
        switch (listener) {
            // 0 opens the URL the same way a plain tap does. 1 uses createTab
            // with false and true.
            case 0:
                HistoryDB db = fragment.adapter.getHistoryItem(position);
                fragment.browserController.openUrl(db.getUrl());
                fragment.getActivity().onBackPressed();
                break;
            case 1:
                HistoryDB dbWithTab = fragment.adapter.getHistoryItem(position);
                fragment.browserController.createTab(dbWithTab.getUrl(), false, true);
                fragment.getActivity().onBackPressed();
                break;
        }
    }
}
