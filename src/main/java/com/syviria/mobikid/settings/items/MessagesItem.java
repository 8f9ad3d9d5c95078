/*
 * Settings row that asks the main manager to show the messages screen; the hosting activity must
 * implement MainManagerProvider, or the cast in run throws ClassCastException.
 */
package com.syviria.mobikid.settings.items;

import android.app.Activity;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.R;
import com.syviria.mobikid.plugin.step.IntStep;

public final class MessagesItem extends IntStep {

	public MessagesItem(Activity activity) {
		super(activity);
	}

	@Override
	public int count() {
		return R.drawable.messages_icon;
	}

	@Override
	public void run() {
		MainManagerProvider activity = (MainManagerProvider) this.activity;
		activity.getMainManager().showMessages(null);
	}

	@Override
	public int getState() {
		return R.string.messages;
	}

}
