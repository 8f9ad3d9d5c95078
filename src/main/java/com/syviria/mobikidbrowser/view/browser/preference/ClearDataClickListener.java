/*
 * Positive-button handler for the clear-data dialog. It maps each key of the preference to its
 * checked flag in a JSON object, sends that to Gecko as Sanitize:ClearData only when at least one
 * flag is true, and then dismisses the dialog.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import android.content.DialogInterface;

import org.json.JSONObject;
import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.GeckoEvent;

final class ClearDataClickListener implements android.content.DialogInterface.OnClickListener {
	private MobiMultiChoiceDialogPreference preference;

	ClearDataClickListener(MobiMultiChoiceDialogPreference reference) {
		preference = reference;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int position) {
		try {
			JSONObject json = new JSONObject();
			boolean sanitize = false;

			// Loops over checked, so keys needs at least as many items; e.g. keys {a,b} with
			// checked {false,true} sends {"a":false,"b":true}.
			for (int i = 0; i < preference.checked.length; i++) {
				json.put(preference.keys[i].toString(), preference.checked[i]);

				if (preference.checked[i]) {
					sanitize = true;
				}
			}

			if (sanitize) {
				GeckoAppShell.sendEventToGecko(GeckoEvent.createBroadcastEvent("Sanitize:ClearData", json.toString()));
			}

		} catch (final Throwable ignore) {}

		// Runs even when building or sending failed, since every Throwable above is swallowed.
		dialogInterface.dismiss();
	}
}
