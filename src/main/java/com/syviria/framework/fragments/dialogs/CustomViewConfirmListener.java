/*
 * View click listener that forwards any click to the CustomViewDialog's onPositiveClick, whichever
 * view was clicked.
 */
package com.syviria.framework.fragments.dialogs;

import android.view.View;

final class CustomViewConfirmListener implements View.OnClickListener {

	private CustomViewDialog dialog;
	
	CustomViewConfirmListener(CustomViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.onPositiveClick();
	}

}
