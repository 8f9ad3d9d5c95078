/*
 * Receives the delivery-report broadcast registered by SmsSender and forwards it to the sender's
 * current callback. RESULT_OK becomes onStop and RESULT_CANCELED becomes onPause.
 */
package com.syviria.mobikid.model.appstate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeliveryReceiver extends BroadcastReceiver {

	private SmsSender owner;

	DeliveryReceiver(SmsSender smssender) {
		owner = smssender;

	}

	@Override
	public final void onReceive(Context ctx, Intent intent) {
		// Any other result code falls through both cases, so the callback hears nothing for it.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			owner.callback.onStop();
			break;
		case Activity.RESULT_CANCELED:
			owner.callback.onPause();
			break;

		}
	}
}
