/*
 * Click handler on the kid list's empty view. It reruns the kid list request with the same loading
 * message and callback as onResume, but without checking that the list is the top screen.
 */
package com.syviria.mobikid.configs.registration;

import android.view.View;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.model.kids.KidsListRequest;

final class RetryClickListener extends DebouncedClickListener {
	private KidListFragment fragment;

	RetryClickListener(KidListFragment f) {
		fragment = f;
	}

	@Override
	public final void onDebouncedClick(final View v) {
		final KidsListRequest request = new KidsListRequest(fragment.getActivity(),
				fragment.navigator.getQueue(), fragment.navigator.getNetwork(),
				fragment.loadCallback);
		request.setMessageId(0, R.string.loader_searching_kids);
		request.execute();
	}
}
