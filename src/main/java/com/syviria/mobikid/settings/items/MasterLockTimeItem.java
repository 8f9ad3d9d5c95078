/*
 * Settings row that opens a new DialogMasterLockTime on the hosting activity, which must be a
 * FragmentActivity; count returns a drawable resource id and getState a string resource id.
 */
package com.syviria.mobikid.settings.items;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.dialogs.DialogMasterLockTime;
import com.syviria.mobikid.R;
import com.syviria.mobikid.plugin.step.IntStep;

public final class MasterLockTimeItem extends IntStep {

	public MasterLockTimeItem(Activity activity) {
		super(activity);
	}

	@Override
	public int count() {
		return R.drawable.master_lock_option_icon;
	}

	@Override
	public void run() {
		DialogMasterLockTime.showDialog(new DialogMasterLockTime(), (FragmentActivity) activity, null);
	}

	@Override
	public int getState() {
		return R.string.msg_master_lock_option;
	}

}
