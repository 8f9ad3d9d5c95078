/*
 * Alert-dialog button listener that forwards any click to the DialogBase's onNegativeClick,
 * ignoring the button index.
 */
package com.syviria.framework.fragments.dialogs;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener {

	private DialogBase base;
	
	DialogNegativeListener(DialogBase base) {
		this.base = base;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		base.onNegativeClick();
	}

}
