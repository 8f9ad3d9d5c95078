/*
 * Row holder that adds a state icon to the app row built by AppViewHolder.
 */
package com.syviria.mobikid.configs.shortcuts;

import android.view.LayoutInflater;
import android.widget.ImageView;

import com.syviria.mobikid.launcher.adapter.AppViewHolder;
import com.syviria.mobikid.R;

public final class ShortcutViewHolder extends AppViewHolder
{
	private ImageView stateIcon;

	public ShortcutViewHolder(LayoutInflater inflater)
	{
		super(inflater);
		this.rootView.findViewById(R.id.shortcut_state_frame);
		this.stateIcon = (ImageView)this.rootView.findViewById(R.id.shortcut_state_icon);
	}

	public final void setIconState(int state)
	{
		// 1 shows the check icon, 2 shows the time icon and 4 hides the icon. Any other value
		// leaves the icon as the reused row last had it.
		switch(state)
		{
			case 1:
				this.stateIcon.setVisibility(0);
				this.stateIcon.setImageResource(R.drawable.white_checked);
				break;
			case 2:
				this.stateIcon.setVisibility(0);
				this.stateIcon.setImageResource(R.drawable.time_access_icon);
				break;
			case 4:
				this.stateIcon.setVisibility(8);
		}

	}
}
