/*
 * Gives items of view type 0 the grid's full column count and every other item one column. With 4
 * columns, a type 0 item spans 4.
 */
package com.syviria.mobikid.configs.avatars;

import android.support.v7.widget.GridLayoutManager;

final class spanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
	private ImagePickerFragment fragment;

	spanSizeLookup(ImagePickerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final int getSpanSize(int position)
	{
		int spanSize = 1;
		switch(this.fragment.adapter.getItemViewType(position))
		{
			case 0:
				spanSize = this.fragment.recyclerView.getColumnCount();
			default:
				return spanSize;
		}
	}
}
