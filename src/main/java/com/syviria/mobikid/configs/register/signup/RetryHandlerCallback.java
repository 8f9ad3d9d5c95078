/*
 * Receives messages from the subscription screen's dispatcher. Message 1, which
 * PaymentResponseListener schedules while a payment is pending, triggers another verification
 * request.
 */
package com.syviria.mobikid.configs.register.signup;

import android.os.Message;

import com.syviria.framework.utils.concurrent.MessageListener;

final class RetryHandlerCallback implements MessageListener {
	private SubscriptionFragment owner;

	RetryHandlerCallback(SubscriptionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onMessage(Message message) {
		switch (message.what) {
			case 1:
				this.owner.startVerify();
				break;
		}
	}
}
