/*
 * Alert-dialog button listener that cancels and dismisses the given DialogBase, whichever button
 * index is reported.
 */
package com.syviria.framework.fragments.dialogs;

import android.content.DialogInterface;

final class DialogPositiveListener implements DialogInterface.OnClickListener {

	private DialogBase base;
	
	DialogPositiveListener(DialogBase base) {
		this.base = base;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		base.cancelAndDismiss();
	}

}
