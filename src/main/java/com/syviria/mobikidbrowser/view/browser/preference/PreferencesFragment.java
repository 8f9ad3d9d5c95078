/*
 * Base fragment for the settings tabs that shows the chosen entry of each list preference as its
 * summary. onResume registers a PreferenceChangeListener and walks the screen, descending into
 * categories, to refresh every summary. onPause unregisters it, so no updates arrive while the
 * page is paused.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;

public class PreferencesFragment extends PreferenceFragmentCompat {
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) { }

	@Override
	public void onPause() {
		// Uses the same listener instance that onResume registered, so the unregister removes it.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
		super.onPause();
	}

	@Override
	public void onResume() {
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);

		// Only direct children of the screen are visited here; categories nested below are reached
		// through recursion in updateSummaries.
		for (int i = 0; i < this.getPreferenceScreen().getPreferenceCount(); i++) {
			updateSummaries(
					getPreferenceManager().getSharedPreferences(),
					this.getPreferenceScreen().getPreference(i)
			);
		}

		super.onResume();
	}

	private void updateSummaries(SharedPreferences sPrefs, Preference pref) {
		if (pref instanceof PreferenceCategory) {
			PreferenceCategory cat = (PreferenceCategory) pref;

			for (int i = 0; i < cat.getPreferenceCount(); i++) {
				updateSummaries(sPrefs, cat.getPreference(i));
			}
		} else {
			updateSummary(pref);
		}
	}

	/**
	 * Anything that is not a ListPreference, including null when the key has no preference on this
	 * screen, is left unchanged because instanceof is false.
	 */
	static void updateSummary(Preference pref) {
		if (pref instanceof ListPreference) {
			ListPreference lPref = (ListPreference) pref;
			pref.setSummary(lPref.getEntry());
		}
	}
}
