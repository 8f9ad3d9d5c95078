/*
 * Receives the sent-status broadcast for messages sent by SmsSender and turns it into a call on
 * the sender's callback. Success becomes onStart, and each of the four listed SmsManager error
 * codes becomes onSkip with that same code.
 */
package com.syviria.mobikid.model.appstate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

final class SentReceiver
    extends BroadcastReceiver
{
	private SmsSender owner;

	SentReceiver(SmsSender smssender) {
		owner = smssender;
	}

	@Override
	public final void onReceive(Context ctx, Intent intent)  {
		// Result codes not listed here produce no callback. In that case a waiting SmsSendTask is
		// not released by this broadcast.
		switch (getResultCode())
		{
			// Operacja wysyłki udana
			case Activity.RESULT_OK:
				owner.callback.onStart();
				break;

			// Wysyłka nie powiodła się
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				owner.callback.onSkip(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
				break;

			// Błąd sieci. Możliwe do powtórzenia
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				owner.callback.onSkip(SmsManager.RESULT_ERROR_NO_SERVICE);
				break;

			// Nieprawidłowe PDU
			case SmsManager.RESULT_ERROR_NULL_PDU:
				owner.callback.onSkip(SmsManager.RESULT_ERROR_NULL_PDU);
				break;

			case SmsManager.RESULT_ERROR_RADIO_OFF:
				owner.callback.onSkip(SmsManager.RESULT_ERROR_RADIO_OFF);
				break;
		}
	}
}
