/*
 * Link handler for the license page: passes the clicked URL to the browser activity held by
 * LicenseFragment, then triggers back navigation to leave the page.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import com.syviria.mobikidbrowser.model.util.LinkClickListener;

/**
 * Opens a clicked link and leaves the license page.
 */
final class LicenseCallback implements LinkClickListener {
	private LicenseFragment fragment;

	LicenseCallback(LicenseFragment reference) {
		fragment = reference;
	}

	@Override
	public final void onLinkClick(final String url) {
		fragment.browserSettings.openUrl(url);
		fragment.getActivity().onBackPressed();
	}
}
