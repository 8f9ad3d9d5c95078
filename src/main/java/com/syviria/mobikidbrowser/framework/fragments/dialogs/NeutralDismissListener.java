/*
 * Click listener for the neutral button; it ignores the button index and dismisses the DialogBase
 * passed to its constructor.
 */
package com.syviria.mobikidbrowser.framework.fragments.dialogs;

import android.content.DialogInterface;

final class NeutralDismissListener implements DialogInterface.OnClickListener {
	private DialogBase dialog;
	
	NeutralDismissListener(DialogBase dialog) {
		this.dialog = dialog;
	}
	
	@Override
	final public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
