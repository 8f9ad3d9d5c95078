/*
 * Keeps summaries current while a settings page is resumed: on each shared-preference change it
 * looks up the preference with the changed key in its fragment and refreshes that one summary.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import android.content.SharedPreferences;
import android.support.v7.preference.Preference;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	private PreferencesFragment fragment;

	PreferenceChangeListener(PreferencesFragment reference) {
		fragment = reference;
	}


	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Preference preference = fragment.findPreference(key);
		fragment.updateSummary(preference);
	}
}
