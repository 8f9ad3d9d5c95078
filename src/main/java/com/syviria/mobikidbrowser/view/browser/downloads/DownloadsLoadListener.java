package com.syviria.mobikidbrowser.view.browser.downloads;

import com.syviria.mobikidbrowser.model.downloads.DownloadItem;
import com.syviria.mobikidbrowser.model.downloads.DownloadListener;

import java.util.List;

final class DownloadsLoadListener implements DownloadListener<DownloadItem> {
	private DownloadsFragment fragment;

	DownloadsLoadListener(DownloadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDownloadsLoaded(List<DownloadItem> list) {
		//the view is gone, so there is nothing to show the result in
		if (fragment.recyclerView == null) {
			fragment.loader = null;
			return;
		}

		//finalize the swipe refresh if needed
		if (fragment.swipeRefresh != null && fragment.swipeRefresh.isRefreshing()) {
			fragment.swipeRefresh.setRefreshing(false);
		}

		//the loading state changes
		if (list.size() == 0) {
			fragment.state = LoadState.EMPTY;
		}
		else {
			fragment.state = LoadState.LOADED;
		}

		//after this we configure the adapter and set the view
		if (fragment.adapter == null) {
			// The first result creates and attaches the adapter, and later ones replace its items.
			fragment.adapter = new DownloadsAdapter(fragment.getActivity(), list, fragment.itemListener);
			fragment.recyclerView.setAdapter(fragment.adapter);
		}
		else {
			//if we reuse the adapter, we notify it about the items change
			fragment.adapter.setItems(list);
		}

		//clear the previous object
		fragment.loader = null;

		//show the views for the new state
		fragment.updateViewState();
	}
}
