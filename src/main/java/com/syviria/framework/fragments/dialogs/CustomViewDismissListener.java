/*
 * View click listener that forwards any click to the CustomViewDialog's onNegativeClick, ignoring
 * which view was clicked.
 */
package com.syviria.framework.fragments.dialogs;

import android.view.View;

final class CustomViewDismissListener implements View.OnClickListener {

	private CustomViewDialog dialog;
	
	CustomViewDismissListener(CustomViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.onNegativeClick();
	}

}
