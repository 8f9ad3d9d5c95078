/*
 * Relays progress-dialog events to its ServerRequestTask: a cancelled result stores the dialog on
 * the task and applies the task's cancelable flag, and a cancelled dismiss cancels the task when
 * that flag is set.
 */
package com.syviria.mobikid.model;

import android.app.Activity;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class DialogListenerHolder implements DialogCallback {
	private ServerRequestTask host;
	
	DialogListenerHolder(ServerRequestTask host) {
		this.host = host;
	}
	
	@Override
	public final void onDialogResult(DialogBase dialog, int result) {
		if (result == Activity.RESULT_CANCELED) {
			this.host.dialog = dialog;
			dialog.setCancelable(this.host.cancelable);
		}
	}
	
	@Override
	public final void onDialogDismiss(DialogBase dialog, int result) {
		if (result == Activity.RESULT_CANCELED && this.host.cancelable) {
			this.host.cancel(true);
		}
	}
}
