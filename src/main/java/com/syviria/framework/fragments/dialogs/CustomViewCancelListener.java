/*
 * View click listener that calls cancelAndDismiss on the CustomViewDialog it was built with; the
 * clicked view is ignored.
 */
package com.syviria.framework.fragments.dialogs;

import android.view.View;

final class CustomViewCancelListener implements View.OnClickListener {

	private CustomViewDialog dialog;
	
	CustomViewCancelListener(CustomViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.cancelAndDismiss();
	}

}
