/*
 * Negative-button handler for the clear-data dialog that only closes it; the preference passed in
 * is not kept.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
	DismissClickListener(MobiMultiChoiceDialogPreference reference) { }

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
