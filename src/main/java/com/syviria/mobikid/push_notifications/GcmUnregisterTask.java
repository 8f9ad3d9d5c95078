package com.syviria.mobikid.push_notifications;

final class GcmUnregisterTask implements Runnable
{

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// uwolnij komponent z GCM
		try
		{
			// Any exception, including a null gcm, is swallowed and leaves gcm unchanged.
			PushNotificationManager.gcm.unregister();
			PushNotificationManager.gcm = null;
		}
		catch ( Throwable e )
		{;}
	}

}
