/*
 * Receives the loaded history items and switches the fragment from its spinner to the list.
 */
package com.syviria.mobikidbrowser.view.browser.history;

import java.util.List;

import com.syviria.mobikidbrowser.model.history.HistoryItem;
import com.syviria.mobikidbrowser.model.downloads.DownloadListener;

final class HistoryLoadListener implements DownloadListener<HistoryItem> {
    private HistoryFragment fragment;

    HistoryLoadListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDownloadsLoaded(List<HistoryItem> items) {
        // Clearing loadTask marks that no load is pending. The view fields used below must still
        // be set, as they are after onCreateView.
        fragment.loadTask = null;
        fragment.adapter = new HistoryAdapter(fragment.getActivity(), items, fragment.itemListener);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.emptyView.setVisibility(8);
        fragment.contentView.setVisibility(0);
    }
}
