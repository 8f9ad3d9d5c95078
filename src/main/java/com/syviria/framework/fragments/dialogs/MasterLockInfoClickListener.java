/*
 * Closes the DialogMasterLockInfo it was built with whenever the view it is attached to is
 * clicked.
 */
package com.syviria.framework.fragments.dialogs;

import android.view.View;

final class MasterLockInfoClickListener implements View.OnClickListener {

	private DialogMasterLockInfo info;
	
	MasterLockInfoClickListener(final DialogMasterLockInfo dialog){
		this.info = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		this.info.closeDialog();
	}

}
