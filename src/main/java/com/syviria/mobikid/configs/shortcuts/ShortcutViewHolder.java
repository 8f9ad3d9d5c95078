package com.syviria.mobikid.configs.shortcuts;

import android.view.LayoutInflater;
import android.widget.ImageView;

import com.syviria.mobikid.launcher.adapter.AppViewHolder;

public final class ShortcutViewHolder extends AppViewHolder
{
	private ImageView stateIcon;

	public ShortcutViewHolder(LayoutInflater inflater)
	{
		super(inflater);
		this.rootView.findViewById(2131690246);
		this.stateIcon = (ImageView)this.rootView.findViewById(2131690249);
	}

	/**
	 * Codes 1 and 2 show the badge with different images and 4 hides it. Any other value leaves
	 * the badge as it was.
	 */
	public final void setIconState(int state)
	{
		switch(state)
		{
			case 1:
				this.stateIcon.setVisibility(0);
				this.stateIcon.setImageResource(2130838351);
				break;
			case 2:
				this.stateIcon.setVisibility(0);
				this.stateIcon.setImageResource(2130838223);
				break;
			case 4:
				this.stateIcon.setVisibility(8);
		}

	}
}
