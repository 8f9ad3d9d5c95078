/*
 * Swipe-to-refresh handler that calls loadImages; imagesCallback.onResult later stops the
 * refreshing indicator.
 */
package com.syviria.mobikid.configs.avatars;

import android.support.v4.widget.SwipeRefreshLayoutLock;

final class onRefreshListener implements SwipeRefreshLayoutLock.OnRefreshListener
{
	private ImagePickerFragment fragment;

	onRefreshListener(ImagePickerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh()
	{
		this.fragment.loadImages();
	}
}
