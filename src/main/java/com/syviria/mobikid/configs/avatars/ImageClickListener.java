/*
 * Debounced click handler for one image cell. It passes the cell's item string to the adapter's
 * ImageSelectionListener without replacing %dpi%, so any %dpi% token is still in it.
 */
package com.syviria.mobikid.configs.avatars;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class ImageClickListener extends DebouncedClickListener
{
	private ImagesAdapter adapter;
	private Object url;

	ImageClickListener(ImagesAdapter adapter, Object url)
	{
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public final void onDebouncedClick(View view)
	{
		this.adapter.listener.onImageSelected((String)this.url);
	}
}
