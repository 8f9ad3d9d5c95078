/*
 * Holds the avatar_category_title text view of one category row, which ImagesAdapter fills from
 * the category item.
 */
package com.syviria.mobikid.configs.avatars;

import android.view.View;
import android.widget.TextView;
import com.syviria.mobikid.R;

final class TitleViewHolder extends com.a.a.c.b_2
{
	TextView titleView;

	public TitleViewHolder(View view)
	{
		super(view);
		this.titleView = (TextView)view.findViewById(R.id.avatar_category_title);
	}
}
