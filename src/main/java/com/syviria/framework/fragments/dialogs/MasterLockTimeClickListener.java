/*
 * Handles the two lock-time choices of DialogMasterLockTime. Each one applies the selected lock
 * time, either silently or with a notice, and then dismisses the dialog on the UI thread.
 */
package com.syviria.framework.fragments.dialogs;

import android.view.View;

import com.syviria.mobikid.R;

final class MasterLockTimeClickListener implements View.OnClickListener{

	private DialogMasterLockTime time;
	
	MasterLockTimeClickListener(final DialogMasterLockTime dialog) {
		this.time = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		switch(v.getId()) {
			case R.id.masterlock_time_first: {
				DialogMasterLockTime.applyLockTimeSilently(this.time);
				this.time.dismissOnUiThread();
				break;
			}
			case R.id.masterlock_first_time: {
				DialogMasterLockTime.applyLockTimeWithNotice(this.time);
				this.time.dismissOnUiThread();
				break;
			}
			// Clicks from any other view do nothing and leave the dialog open.
			default: {
				break;
			}
		}	
	}

}
