/*
 * Toggles the enabled flag of the app behind a tapped grid cell and redraws the grid; any
 * throwable raised while handling the tap is swallowed.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.view.View;
import android.widget.AdapterView;

import com.syviria.mobikid.model.applist.AppEntry;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	private AppsListFragment fragment;

	AppItemClickListener(AppsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		try {
			boolean debug = AppsListFragment.debug;
			view.performClick();
			// The adapter's items are the same AppEntry objects held in the fragment's appsMap, so
			// the toggle is visible to later steps that read that map.
			AppEntry appEntry = (AppEntry) this.fragment.adapter.getItem(i);
			if (appEntry != null) {
				boolean granted = appEntry.getLimiter().isEnabled();
				// Flips the limiter flag in memory only; nothing is sent until the choices are
				// applied.
				appEntry.getLimiter().setEnabled(!granted);

				boolean debug2 = appEntry.getLimiter().isEnabled();
				if (AppsListFragment.debug) {
					new StringBuilder("BEFORE").append(String.valueOf(debug2));
				}
			}
			this.fragment.adapter.notifyDataSetChanged();

		} catch (Throwable e) {
			boolean debug = AppsListFragment.debug;
		}
	}
}
