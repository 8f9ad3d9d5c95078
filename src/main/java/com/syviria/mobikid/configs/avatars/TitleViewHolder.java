package com.syviria.mobikid.configs.avatars;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the title text of one category row.
 */
final class TitleViewHolder extends com.a.a.c.b_2
{
	TextView titleView;

	public TitleViewHolder(View view)
	{
		super(view);
		this.titleView = (TextView)view.findViewById(2131690260);
	}
}
