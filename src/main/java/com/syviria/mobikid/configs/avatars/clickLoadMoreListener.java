/*
 * Shows the toolbar spinner and reloads the categories when the empty text is tapped. A 500 ms
 * interval is passed to the debounced base listener.
 */
package com.syviria.mobikid.configs.avatars;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class clickLoadMoreListener extends DebouncedClickListener
{
	private ImagePickerFragment fragment;

	clickLoadMoreListener(ImagePickerFragment fragment, long intervalMillis)
	{
		super(500L);
		this.fragment = fragment;
	}

	@Override
	public final void onDebouncedClick(View view)
	{
		this.fragment.loader.showSpinner();
		this.fragment.loadImages();
	}
}
