/*
 * Settings tab that loads the advanced preference screen from XML into the shared preferences file
 * named GeckoApp. It inherits summary refresh from PreferencesFragment. Its stacked-page hooks do
 * nothing, except prepare, which reports true.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import android.os.Bundle;

import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikidbrowser.framework.pages.StackedFragment;
import com.syviria.mobikid.R;

public final class AdvancedPreferenceFragment extends PreferencesFragment implements StackedFragment {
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

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name is set before the XML is added, so the inflated preferences bind to the
		// GeckoApp file and not to the default one.
		getPreferenceManager().setSharedPreferencesName("GeckoApp");
		addPreferencesFromResource(R.xml.browser_preferences_advanced);
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) { }

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
}
