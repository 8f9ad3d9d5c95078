/*
 * Background loader for the apps screen: waits for the progress dialog, builds the app map and
 * adapter when the fragment has none, then posts SetAdapterRunnable to the UI thread.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.app.Activity;

import com.syviria.mobikid.configs.shortcuts.ShortcutAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class LoadAppsRunnable implements Runnable {
	final AppsListFragment fragment;
	LoadAppsRunnable(AppsListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void run() {
		// Wait until the progress dialog has been shown
		while (this.fragment.dialog == null) {
			try {
				// Polls every 5 ms; an interrupt is printed and the wait goes on.
				Thread.sleep(5L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// An adapter kept from an earlier view is reused, so apps are filtered only once per
		// fragment.
		if (this.fragment.adapter == null) {
			this.fragment.appsMap = AppFilters.filterApps(this.fragment.getActivity());
			Collection allApps = this.fragment.appsMap.values();
			// The adapter takes a List, so the map's values are copied into one unless they
			// already are a List.
			List filteredApps = (List) (allApps instanceof List ? allApps : new ArrayList<>(allApps));

			this.fragment.adapter = new ShortcutAdapter(this.fragment.getActivity(), filteredApps);
		}

		boolean debug = AppsListFragment.debug;
		Activity ac = fragment.getActivity();
		// A detached fragment has no activity, and then nothing is posted.
		if (ac != null) {
			ac.runOnUiThread(new SetAdapterRunnable(this));
		}
	}
}
