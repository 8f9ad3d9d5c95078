/*
 * Settings tab that shows the license text with clickable links. onCreateView gets the browser
 * activity through ActivityProvider and fills the two URL placeholders of the license string from
 * resources. It sets the result on the text view and lets LinkifyHelper send link clicks to
 * LicenseCallback, which opens them through browserSettings. onDestroyView drops the activity,
 * view and callback references.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikid.utils.AppHelpers;

import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikidbrowser.framework.ActivityProvider;
import com.syviria.mobikidbrowser.framework.pages.StackedFragment;
import com.syviria.mobikidbrowser.model.util.LinkClickListener;
import com.syviria.mobikidbrowser.model.util.LinkifyHelper;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;

public final class LicenseFragment extends Fragment implements StackedFragment {
	private RajdhaniTextView licenseText;
	private LinkClickListener licenseCallback = new LicenseCallback(this);
	/**
	 * Package-private so LicenseCallback can open URLs with it; set in onCreateView and null after
	 * onDestroyView, so it is usable only while the view exists.
	 */
	BrowserApp2 browserSettings;

	@Override
	public final void setResumed(boolean state) { }

	@Override
	public final boolean handleBackPressed() {
		return false;
	}

	@Override
	public final boolean prepare(ActionResult result) {
		return true;
	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The hosting activity must implement ActivityProvider, or this cast throws
		// ClassCastException.
		browserSettings = ((ActivityProvider) getActivity()).getActivity();

		View view = inflater.inflate(R.layout.fragment_license, container, false);
		licenseText = (RajdhaniTextView) view.findViewById(R.id.licenseText);

		final String MOZILLA = getString(R.string.license_mozilla_url);
		final String MOBIKID = getString(R.string.license_mobikid_url);

		// Each replace swaps every occurrence of its bracketed token, so the license string may
		// use either URL more than once.
		String licenseHtml = getString(R.string.license_text)
				.replace("[MOZILLA_URL]", MOZILLA)
				.replace("[MOBIKID_URL]", MOBIKID);

		licenseText.setText(licenseHtml);
		// Runs after setText so the links are found in the final text with the URLs already in
		// place.
		LinkifyHelper.linkify(licenseText, licenseCallback);

		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		browserSettings = null;
		licenseText = null;
		licenseCallback = null;

		AppHelpers.a("FragmentPreferenceLicense", true, getView());
	}
}
