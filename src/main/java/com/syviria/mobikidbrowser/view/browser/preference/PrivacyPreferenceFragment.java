/*
 * Settings tab that loads the privacy preference screen from XML into the GeckoApp shared
 * preferences file and gets list summaries from PreferencesFragment. Its stacked-page hooks are
 * empty, and prepare reports false.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import android.os.Bundle;

import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikidbrowser.framework.pages.StackedFragment;
import com.syviria.mobikid.R;

public final class PrivacyPreferenceFragment extends PreferencesFragment implements StackedFragment {
	@Override
	public final void setResumed(boolean state) { }

	@Override
	public final boolean handleBackPressed() {
		return false;
	}

	@Override
	public final boolean prepare(ActionResult result) {
		return false;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("GeckoApp");
		addPreferencesFromResource(R.xml.browser_preferences_privacy);
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) { }
}
