package com.syviria.mobikid.push_notifications;

/**
 * Waits until the dispatcher reports its start, then hands the request over as message 0.
 */
final class RegistrationRetryTask implements Runnable
{

	private RegistrationRequest request;

	RegistrationRetryTask( RegistrationRequest request )
	{
		this.request = request;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// Polls every 100 ms with no limit, so this thread only ends once the dispatcher starts.
		while ( PushNotificationManager.handler == null )
			try
			{
				Thread.sleep(100);
			}
			catch ( Throwable ignore )
			{;}

		// wystartowal juz thread, wiec potencjalna rejestracja przeciw temu id zostanie przejęta rpzez niego
		try
		{
			// Drops any pending delayed message 0 so only this request registers.
			if ( PushNotificationManager.handler != null )
			{
				// usuń jeśli było próba retransmisji
				PushNotificationManager.handler.removeMessages(0);

				// rób zadanie
				PushNotificationManager.handler.sendMessage( PushNotificationManager.handler.obtainMessage(
						0,
						this.request ) );
			}
		}
		catch ( Throwable ignore )
		{;}
	}

}
