/*
 * Alert-dialog button listener whose click calls the DialogBase's onPositiveClick; the dialog and
 * the button index are ignored.
 */
package com.syviria.framework.fragments.dialogs;

import android.content.DialogInterface;

final class DialogNeutralListener implements DialogInterface.OnClickListener {

	private DialogBase base;
	
	DialogNeutralListener(DialogBase base) {
		this.base = base;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		base.onPositiveClick();
	}

}
