/*
 * Delivers the category request result to ImagePickerFragment and does nothing once the fragment
 * has no activity. Both methods lock the ImagePickerFragment class object, so they never run at
 * the same time.
 */
package com.syviria.mobikid.configs.avatars;

import com.syviria.mobikid.model.ResultCallback;

import java.util.List;

final class imagesCallback implements ResultCallback<List<com.a.a.b.a_2>>
{
	private ImagePickerFragment fragment;

	imagesCallback(ImagePickerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onError(String errorMessage)
	{
		synchronized(ImagePickerFragment.class)
		{
			if(this.fragment.getActivity() != null)
			{
				// Images already on screen stay after a failed reload; only an empty grid falls
				// back to the placeholder.
				if(this.fragment.recyclerView.getAdapter().getItemCount() == 0)
				{
					this.fragment.showState(ViewState.PLACEHOLDER);
				}

				this.fragment.loader.hideSpinner();
			}

		}
	}

	@Override
	public final void onResult(boolean success, List<com.a.a.b.a_2> categories)
	{
		synchronized(ImagePickerFragment.class)
		{
			// The success flag is not checked; any result switches to content and rebuilds the
			// grid.
			if(this.fragment.getActivity() != null)
			{
				if(this.fragment.loader.isSpinnerShown())
				{
					this.fragment.loader.hideSpinner();
				}

				this.fragment.refreshLayout.setLayoutMovementEnabled(true);
				this.fragment.refreshLayout.setRefreshing(false);
				this.fragment.showState(ViewState.CONTENT);
				this.fragment.showImages(categories);
			}

		}
	}
}
