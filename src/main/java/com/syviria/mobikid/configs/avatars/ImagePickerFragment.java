/*
 * Shows avatar categories in a grid and saves the image the user taps. onCreateView finds the
 * views, shows the loading placeholder and installs an empty adapter. onViewCreated then shows the
 * toolbar spinner and starts a CategoriesRequest, whose imagesCallback switches to content and
 * rebuilds the adapter from the result. Swipe-to-refresh and a tap on the empty text reload the
 * same way. A tapped image goes through onImageSelected to a SaveImageRequest, and
 * saveImageCallback then posts an ImageEvent and navigates back.
 */
package com.syviria.mobikid.configs.avatars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayoutLock;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.model.controlls.AutofitRecyclerView;
import com.syviria.mobikid.model.controlls.SpacingDecoration;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.model.endpoints.EndpointSelector;
import com.syviria.mobikid.R;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public class ImagePickerFragment extends Fragment implements ActionCallback, ImageSelectionListener
{
	protected ImagesAdapter adapter;
	protected AutofitRecyclerView recyclerView;
	SwipeRefreshLayoutLock refreshLayout;
	ToolbarController loader;
	private View rootView;
	private TextView emptyText;
	private FrameLayout loadingFrame;
	private SwipeRefreshLayoutLock.OnRefreshListener onRefreshListener = new onRefreshListener(this);
	private DebouncedClickListener clickLoadMoreListener = new clickLoadMoreListener(this, 500L);
	private LoadingStateTracker pageScrollHelper;

	static
	{
		ImagePickerFragment.class.getSimpleName();
	}

	/**
	 * Any value other than PLACEHOLDER or CONTENT leaves all three views as they are.
	 */
	final void showState(int state)
	{
		if(state == ViewState.PLACEHOLDER)
		{
			this.loadingFrame.setVisibility(View.VISIBLE);
			this.refreshLayout.setVisibility(View.GONE);
			this.recyclerView.setVisibility(View.GONE);
		}
		else if(state == ViewState.CONTENT)
		{
			this.loadingFrame.setVisibility(View.GONE);
			this.refreshLayout.setVisibility(View.VISIBLE);
			this.recyclerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a new adapter on every call instead of updating the old one, so spanSizeLookup, which
	 * reads fragment.adapter, always sees the current data.
	 */
	final void showImages(List<com.a.a.b.a_2> data)
	{
		// ImagesAdapter substitutes this value for the %dpi% token in each image URL.
		String dpi = this.getResources().getString(R.string.dpi_path);
		this.adapter = new ImagesAdapter(data, dpi, this, this.pageScrollHelper);
		GridLayoutManager manager = (GridLayoutManager)this.recyclerView.getLayoutManager();
		manager.setSpanSizeLookup(new spanSizeLookup(this));
		this.recyclerView.setAdapter(this.adapter);
		this.recyclerView.setHasFixedSize(true);
		if(data.size() > 0)
		{
			// Posted so it runs after the RecyclerView has taken the new adapter; skipped when the
			// list is empty.
			this.recyclerView.post(new scrollToTopTask(this));
		}

	}

	final void loadImages()
	{
		CategoriesRequest request = new CategoriesRequest(this.getActivity(), EndpointSelector.avatarCategoriesUrl, new imagesCallback(this));
		// The load runs without a dialog; callers turn on the toolbar spinner themselves.
		request.setShowDialog(false);
		request.executeOnExecutor(BackgroundTask.threadPoolExecutor, new Void[0]);
	}

	@Override
	public final void onImageSelected(String imageUrl)
	{
		// The image is saved for the kid whose id is stored in the account. A progress dialog
		// shows avatar_saving while the request runs.
		String kidId = AccountStorage.load(this.getContext()).getKidId();
		SaveImageRequest request = new SaveImageRequest(this.getActivity(), imageUrl, kidId, new saveImageCallback(this, imageUrl));
		request.setShowDialog(true);
		request.setMessageId(0, R.string.avatar_saving);
		request.executeOnExecutor(BackgroundTask.threadPoolExecutor, new Void[0]);
	}

	@Override
	public final boolean onActionResult(ActionResult result)
	{
		return true;
	}

	@Override
	public final boolean onBackPressed()
	{
		// Tells ImageEvent subscribers the picker closed without a new image.
		EventBus.getDefault().post(ImageEvent.EMPTY);
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.rootView = inflater.inflate(R.layout.fragment_image_picker, (ViewGroup)null);
		this.recyclerView = (AutofitRecyclerView)this.rootView.findViewById(R.id.avatar_grid);
		this.refreshLayout = (SwipeRefreshLayoutLock)this.rootView.findViewById(R.id.avatar_refresh);
		this.emptyText = (TextView)this.rootView.findViewById(R.id.avatar_empty_text);
		this.loadingFrame = (FrameLayout)this.rootView.findViewById(R.id.avatar_loading);
		this.emptyText.setOnClickListener(this.clickLoadMoreListener);
		this.loader = new ToolbarController(this.rootView, -1);
		this.loader.setTitle(R.string.avatar_picker_title);
		this.loader.setBackNavigation(this.getActivity());
		this.refreshLayout.setColorSchemeResources(new int[]{R.color.colorPrimary, R.color.refresh_secondary});
		this.refreshLayout.setOnRefreshListener(this.onRefreshListener);
		SpacingDecoration decoration = new SpacingDecoration();
		decoration.updateSpacing(5, 5);
		this.recyclerView.addItemDecoration(decoration);
		// The empty adapter is built before pageScrollHelper exists, so it gets a null tracker;
		// adapters built later from imagesCallback get the live one.
		this.showState(ViewState.PLACEHOLDER);
		this.showImages(Collections.EMPTY_LIST);
		this.pageScrollHelper = new LoadingStateTracker(this.loader);
		return this.rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if(this.rootView != null)
		{
			com.syviria.mobikid.utils.AppHelpers.a(null, false, this.rootView);
		}

		if(this.pageScrollHelper != null)
		{
			// Release empties the pending list and drops the toolbar reference, so image loads
			// that finish later no longer touch the spinner.
			this.pageScrollHelper.release();
			this.pageScrollHelper = null;
		}

		this.rootView = null;
		this.refreshLayout = null;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// loader was created in onCreateView, which runs before this.
		this.loader.showSpinner();
		this.loadImages();
	}
}
