/*
 * Keeps the set of image URLs still loading and shows the toolbar spinner while any remain, hiding
 * it once none do. Duplicates are kept once, so markLoading("a") twice and then markLoaded("a")
 * hides the spinner. After release, both marks do nothing.
 */
package com.syviria.mobikid.configs.avatars;

import com.syviria.mobikid.model.controlls.ToolbarController;

import java.util.ArrayList;

public final class LoadingStateTracker
{
	private ToolbarController loaderView;
	private ArrayList<String> pendingUrls;

	public LoadingStateTracker(ToolbarController loaderView)
	{
		this.loaderView = loaderView;
		this.pendingUrls = new ArrayList<String>();
	}

	/**
	 * Does nothing once release has cleared loaderView.
	 */
	private void updateLoader()
	{
		if(this.loaderView != null)
		{
			if(this.pendingUrls.size() > 0)
			{
				if(!this.loaderView.isSpinnerShown())
				{
					this.loaderView.showSpinner();
				}
			}
			else
			{
				this.loaderView.hideSpinner();
			}
		}

	}

	public final void release()
	{
		if(this.pendingUrls != null)
		{
			this.pendingUrls.clear();
			this.pendingUrls = null;
		}

		this.loaderView = null;
	}

	public final void markLoading(String imageUrl)
	{
		if(this.pendingUrls != null && !this.pendingUrls.contains(imageUrl))
		{
			this.pendingUrls.add(imageUrl);
		}

		this.updateLoader();
	}

	public final void markLoaded(String imageUrl)
	{
		if(this.pendingUrls != null)
		{
			this.pendingUrls.remove(imageUrl);
		}

		this.updateLoader();
	}
}
