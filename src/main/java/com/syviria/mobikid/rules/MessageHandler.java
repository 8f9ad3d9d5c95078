package com.syviria.mobikid.rules;

import android.os.Message;

import com.syviria.framework.utils.concurrent.MessageListener;

/**
 * Sends the pending warnings when the retry message arrives.
 */
final class MessageHandler implements MessageListener
{
	/**
	 * Keep reference to the WarningManager to send the warning, if necessary.
	 */
	private WarningManager manager;

	/**
	 * Create a new instance
	 * @param manager The WarningManager instance we are using.
	 */
	MessageHandler(WarningManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onMessage(Message msg) {
		switch (msg.what)
		{
			// Code 1 is the retry posted by RetryListener and removed by sendWarning; any other
			// code is ignored.
			case 1:
				manager.sendWarning(null);
		}
	}
}
