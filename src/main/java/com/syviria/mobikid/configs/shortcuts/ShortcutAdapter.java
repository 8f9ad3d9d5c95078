/*
 * App list adapter whose rows show each app's label and icon plus a state icon chosen from its
 * limiter. getView builds or reuses a ShortcutViewHolder and reads the entry under a shared lock.
 * It then maps the entry to one of the three states setIconState handles.
 */
package com.syviria.mobikid.configs.shortcuts;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.launcher.adapter.AppListAdapter;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.R;

import java.util.List;

public final class ShortcutAdapter extends AppListAdapter
{
	private static final boolean DEBUG = FrameworkConfig.DEBUG;
	private static final Object lock = new Object();

	public ShortcutAdapter(FragmentActivity activity, List<AppEntry> model)
	{
		super(activity, model);
		Resources resources = activity.getResources();
		resources.getColor(R.color.shortcut_limited);
		resources.getColor(R.color.shortcut_granted);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		View result;
		try
		{
			ShortcutViewHolder holder;
			if(view == null)
			{
				holder = new ShortcutViewHolder(this.inflater);
			}
			else
			{
				// A recycled view must carry its ShortcutViewHolder as its tag, or the cast throws
				// and the catch returns the view unchanged.
				holder = (ShortcutViewHolder)view.getTag();
			}

			AppEntry item = null;
			boolean granted = false;
			// The lock is static, so these reads are serialized across all ShortcutAdapter
			// instances.
			synchronized(lock)
			{
				item = (AppEntry)this.getItem(position);
				if(item != null)
				{
					granted = item.getLimiter().isEnabled();
				}
			}

			if(item != null)
			{
				holder.setLabel(item.getLabel());
				holder.setIcon(item.getIcon());
				// State 4 (icon hidden) when the limiter is disabled, 2 (time icon) when it is
				// enabled and the app is limited, and 1 (check icon) otherwise.
				byte state;
				if(!granted)
				{
					state = 4;
				}
				else if(item.isLimited())
				{
					state = 2;
				}
				else
				{
					state = 1;
				}

				holder.setIconState(state);
			}
			else
			{
				holder.setLabel((String)null);
				holder.setIcon((Drawable)null);
				holder.setIconState(4);
				if(DEBUG)
				{
					StringBuilder builder = new StringBuilder("For position: ");
					builder.append(position).append(" granted: ");
					builder.append(granted).append(" FROM NULL");
				}
			}

			com.syviria.mobikid.model.controlls.FontHelper.applyTypeface(holder.getView(), this.fontTypeface);
			result = holder.getView();
			return result;
		}
		catch(Throwable ignored)
		{
			// Any failure, including a null limiter, returns the view passed in, which is null for
			// a new row.
			result = view;
		}

		return result;
	}
}
