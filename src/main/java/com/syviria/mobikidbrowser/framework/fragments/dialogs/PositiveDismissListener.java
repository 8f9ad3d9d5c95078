/*
 * Click listener for the positive button; whatever button index it receives, it dismisses the
 * DialogBase it was built with.
 */
package com.syviria.mobikidbrowser.framework.fragments.dialogs;

import android.content.DialogInterface;

final class PositiveDismissListener implements DialogInterface.OnClickListener {
	private DialogBase dialog;
	
	PositiveDismissListener(DialogBase dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
