/*
 * Settings row that asks for confirmation before closing the application. Each run makes a new
 * CloseApplicationListener, which asks the main manager to close the app on result code 0. The
 * activity must be a FragmentActivity for the dialog.
 */
package com.syviria.mobikid.settings.items;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.plugin.step.IntStep;

public final class CloseApplicationItem extends IntStep {

	/**
	 * Keeps only the latest callback passed to the dialog.
	 */
	private DialogCallback dialogListener;

	public CloseApplicationItem(Activity activity) {
		super(activity);
	}

	@Override
	public int count() {
		return R.drawable.close_app_icon;
	}

	@Override
	public void run() {
		dialogListener = new CloseApplicationListener(this);
		DialogLauncher.showCustomViewDialog((FragmentActivity) activity, R.string.msg_close_mobikid_confirm, R.string.msg_close_mobikid, true, dialogListener, R.string.msg_dialog_yes, R.string.msg_dialog_no);
	}

	@Override
	public int getState() {
		return R.string.msg_menu_close;
	}

}
