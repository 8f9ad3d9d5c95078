/*
 * Shows the downloads list as a screen that moves between loading, empty and loaded views.
 * onCreateView builds the views and shows the loading state, then onViewCreated starts a
 * DownloadScanTask. DownloadsLoadListener takes the result, sets state, fills or reuses the
 * adapter and calls updateViewState. Pulling down starts a new scan through RefreshListener only
 * while loader is null, and the load listener clears loader when it finishes. onDestroyView
 * releases the adapter and toolbar and nulls the view fields, and a result that arrives after that
 * is dropped.
 */
package com.syviria.mobikidbrowser.view.browser.downloads;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.controls.spinner.MaterialSpinner;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.framework.pages.StackedFragment;
import com.syviria.mobikidbrowser.model.util.PositionCallback;
import com.syviria.mobikidbrowser.model.util.UiUtils;
import com.syviria.mobikidbrowser.model.downloads.DownloadListener;
import com.syviria.mobikidbrowser.model.downloads.DownloadScanTask;
import com.syviria.mobikidbrowser.view.browser.toolbar.ToolbarController;

public final class DownloadsFragment extends Fragment implements StackedFragment {
	/**
	 * These fields are package-visible so the helper listeners in this package can read and change
	 * the views, adapter, running task and state directly.
	 */
	RecyclerView recyclerView;
	SwipeRefreshLayout swipeRefresh;
	DownloadsAdapter adapter;
	/**
	 * Non-null while a scan is running, so RefreshListener will not start a second one.
	 */
	DownloadScanTask loader;
	/**
	 * Set before each updateViewState call. It is null after onDestroyView, so updateViewState
	 * must only run while a view exists.
	 */
	LoadState state;
	PositionCallback itemListener = new FileOpenListener(this);
	DownloadListener loadListener = new DownloadsLoadListener(this);
	private RecyclerView.LayoutManager layoutManager;
	private RelativeLayout emptyView;
	private RelativeLayout loadingView;
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);
	private ToolbarController toolbarHelper;

	/**
	 * Updates the view according to the, previously updated, state.
	 */
	final void updateViewState() {
		// For each state exactly one of the loading area, empty area and list is visible.
		switch (state) {
			case LOADED: {
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);

				recyclerView.setVisibility(View.VISIBLE);
			}
			break;
			case LOADING: {
				loadingView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);

				recyclerView.setVisibility(View.GONE);
			}
			break;
			case EMPTY: {
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);

				recyclerView.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public final void setResumed(boolean flag) {
		//empty
	}

	@Override
	public final boolean handleBackPressed() {
		// Never consumes the back press.
		return false;
	}

	@Override
	public final boolean prepare(ActionResult result) {
		// Reports itself ready at once and ignores the result.
		return true;
	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
		// Start in LOADING so the spinner shows until the first scan result arrives.
		state = LoadState.LOADING;

		View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_downloads, container, false);

		recyclerView = (RecyclerView)view.findViewById(R.id.recyclerview_downloads);
		swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swiperefresh_downloads);
		loadingView = (RelativeLayout)view.findViewById(R.id.layout_downloads_loading);
		emptyView = (RelativeLayout)view.findViewById(R.id.layout_downloads_empty);

		//pulling down reloads the list
		swipeRefresh.setOnRefreshListener(refreshListener);
		swipeRefresh.setColorSchemeResources(R.color.default_control_blue, R.color.default_control_blue_dark);

		//define the layout manager of the list
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);

		//create the toolbar
		toolbarHelper = new ToolbarController(getActivity());
		toolbarHelper.bindToolbar(view, R.id.toolbar_downloads);
		toolbarHelper.applyStatusBarColor(R.color.default_control_blue_dark);

		toolbarHelper.showUpIcon();
		toolbarHelper.setTitle(R.string.string_downloads);

		//add the spinner to the loading layout
		MaterialSpinner spinner = new MaterialSpinner(getActivity());

		//we need this to create the params
		int size = (int)UiUtils.dpToPx(50.0F, getActivity());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);

		// -1 is RelativeLayout.TRUE, which centers the spinner in the loading area.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		spinner.setLayoutParams(params);

		loadingView.addView(spinner);

		updateViewState();

		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		if (toolbarHelper != null) {
			toolbarHelper.release();
			toolbarHelper = null;
		}

		if (adapter != null) {
			adapter.release();
			adapter = null;
		}

		// With recyclerView null, a scan that finishes after this point only clears loader and
		// shows nothing.
		loader = null;
		recyclerView = null;
		swipeRefresh = null;
		state = null;
		emptyView = null;
		loadingView = null;
		itemListener = null;
		loadListener = null;
		refreshListener = null;

		//track the view removal
		AppHelpers.a("FragmentDownloads", true, getView());
	}

	@Override
	public final void onViewCreated(View view, @Nullable Bundle bundle) {
		super.onViewCreated(view, bundle);

		//starts loading the downloads list
		loader = new DownloadScanTask(getActivity(), loadListener);
		// The scan runs on DownloadScanTask's shared executor, and its result comes back through
		// loadListener.
		loader.executeOn(DownloadScanTask.threadPoolExecutor);
	}
}
