/*
 * Toggles the stored location setting read through LocationUtils. Turning it on happens at once.
 * Turning it off first shows a dialog whose ParentalToggleListener calls toggleState on result
 * code 0. toggleState stores the inverse of the current value, reports the step done, then posts a
 * VisibilityFlag with the new value on the default EventBus.
 */
package com.syviria.mobikid.settings.items;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launchdata.VisibilityFlag;
import com.syviria.mobikid.location.LocationUtils;
import com.syviria.mobikid.plugin.step.BooleanStep;

import de.greenrobot.event.EventBus;

public final class ParentalToggleItem extends BooleanStep {

	/**
	 * Created once with the item and reused for every dialog.
	 */
	private DialogCallback confirmListener = new ParentalToggleListener(this);

	public ParentalToggleItem(Activity activity) {
		super(activity);
	}

	@Override
	public boolean check() {
		return LocationUtils.isLocalizationEnabled(activity);
	}

	/**
	 * Reads the current value again instead of taking it from run, so it flips whatever is stored
	 * when the dialog returns: stored true becomes false, and VisibilityFlag(false) is posted.
	 */
	final void toggleState() {
		boolean checked = !check();
		LocationUtils.setLocalizationEnabled(activity, checked);
		listener.onStepDone();
		EventBus.getDefault().post(new VisibilityFlag(checked));
	}

	@Override
	public void run() {
		boolean isChecked = check();
		if (isChecked) {
			DialogLauncher.showCustomViewDialog((FragmentActivity) activity, R.string.yes_cancel_only, R.string.msg_activate_parental_location, false, confirmListener, R.string.msg_ok, R.string.msg_cancel);
		} else {
			toggleState();
		}
	}

	@Override
	public int getState() {
		return R.string.msg_activate_parental_location;
	}

}
