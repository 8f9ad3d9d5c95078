/*
 * Mirrors each checkbox toggle of the clear-data dialog into the preference's checked array, at
 * the toggled row index, for ClearDataClickListener to read.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import android.content.DialogInterface;

final class MultiChoiceListener implements android.content.DialogInterface.OnMultiChoiceClickListener {
	private MobiMultiChoiceDialogPreference preference;

	MultiChoiceListener(MobiMultiChoiceDialogPreference reference) {
		preference = reference;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int selected, boolean state) {
		preference.checked[selected] = state;
	}
}
