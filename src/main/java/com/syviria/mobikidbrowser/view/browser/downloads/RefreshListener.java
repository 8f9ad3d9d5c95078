package com.syviria.mobikidbrowser.view.browser.downloads;

import android.support.v4.widget.SwipeRefreshLayout;

import com.syviria.mobikidbrowser.model.downloads.DownloadScanTask;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private DownloadsFragment fragment;

	RefreshListener(DownloadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		//a new loading can only start if there is none running now
		if (fragment.loader == null) {
			fragment.state = LoadState.LOADING;
			fragment.updateViewState();

			//creates the new one
			fragment.loader = new DownloadScanTask(fragment.getActivity(), fragment.loadListener);

			fragment.loader.executeOn(DownloadScanTask.threadPoolExecutor);
		}
	}
}
