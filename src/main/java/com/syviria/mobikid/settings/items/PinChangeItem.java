/*
 * Settings row that shows a new DialogPinChange on the hosting activity, which must be a
 * FragmentActivity; count returns a drawable resource id and getState a string resource id.
 */
package com.syviria.mobikid.settings.items;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.dialogs.DialogPinChange;
import com.syviria.mobikid.R;
import com.syviria.mobikid.plugin.step.IntStep;

public final class PinChangeItem extends IntStep {

	public PinChangeItem(Activity activity) {
		super(activity);
	}

	@Override
	public int count() {
		return R.drawable.pin_change_icon;
	}

	@Override
	public void run() {
		DialogPinChange.showDialog(new DialogPinChange(), (FragmentActivity) activity, null, false);
	}

	@Override
	public int getState() {
		return R.string.msg_pin_change;
	}

}
