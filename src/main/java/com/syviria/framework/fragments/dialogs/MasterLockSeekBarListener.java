/*
 * Keeps DialogMasterLockTime in step with its seek bar by writing each new position into the
 * dialog's shared fields, which the dialog reads when a lock time is applied.
 */
package com.syviria.framework.fragments.dialogs;

import android.widget.SeekBar;

final class MasterLockSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private DialogMasterLockTime time;
	
	MasterLockSeekBarListener(final DialogMasterLockTime dialog) {
		this.time = dialog;
	}
	
	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress,
			final boolean fromUser) {
		// The label view may be absent. Progress is used directly as an index into lockTimes, so
		// the bar's range must match that list.
		if(null!=this.time.lockTimeText) {
			this.time.lockTimeText.setText(this.time.lockTimes.get(progress).getLabel());
		}
		// Stored even without a label view, and whether or not the user moved the bar.
		this.time.selectedIndex = progress;
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
	}

}
