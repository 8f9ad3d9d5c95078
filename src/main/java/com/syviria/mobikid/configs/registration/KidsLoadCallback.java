/*
 * Applies the outcome of a kid list request to KidListFragment. A non-empty list replaces the
 * fragment's list, gets a new adapter and makes the grid visible. An empty list opens the welcome
 * screen once. A result with success false changes nothing.
 */
package com.syviria.mobikid.configs.registration;

import android.view.View;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.kids.Kid;

import java.util.List;

final class KidsLoadCallback implements ResultCallback<List<Kid>> {
	private KidListFragment fragment;

	KidsLoadCallback(KidListFragment f) {
		fragment = f;
	}

	@Override
	public void onError(String error) {
		// The empty view replaces the grid only if no kids are shown yet, so a failed reload keeps
		// a list that is already on screen.
		if (null == fragment.kids || fragment.kids.isEmpty()) {
			fragment.recyclerView.setVisibility(View.GONE);
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResult(final boolean success, final List<Kid> result) {
		if (success) {
			if (result.isEmpty()) {
				// This also requires the list to be the top screen and this to be the first load,
				// so the welcome screen is not reopened when the user comes back here.
				if (null != fragment.navigator && fragment.navigator.isTopFragment(KidListFragment.class)
						&& fragment.firstLoad) {
					fragment.firstLoad = false;
					fragment.navigator.showWelcomeFragment();
				}
			} else {
				fragment.emptyView.setVisibility(View.GONE);
				fragment.recyclerView.setVisibility(View.VISIBLE);
				fragment.kids = result;
				final String imageSize = fragment.getResources()
						.getString(R.string.image_url_size);
				fragment.adapter = new KidsAdapter(fragment.kids, fragment.selectionListener,
						imageSize);
				fragment.recyclerView.setAdapter(fragment.adapter);
			}
		}
	}

}
