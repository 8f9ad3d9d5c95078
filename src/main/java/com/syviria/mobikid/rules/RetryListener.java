package com.syviria.mobikid.rules;

/**
 * Schedules another attempt in ten minutes when sending the warnings failed.
 */
final class RetryListener implements ConnectionListener
{
	/**
	 * Keep reference to the WarningManager to schedule the retry.
	 */
	private WarningManager manager;

	/**
	 * Create a new instance
	 * @param manager The WarningManager instance we are using.
	 */
	RetryListener(WarningManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onConnectionChanged(boolean available) {
		// 1000 ms × 60 × 10 = 600000 ms. Code 1 is the one MessageHandler handles and sendWarning
		// removes.
		if (!available)
			manager.timer.sendEmptyMessageDelayed(1, 1000L * 60L * 10L);
	}
}
