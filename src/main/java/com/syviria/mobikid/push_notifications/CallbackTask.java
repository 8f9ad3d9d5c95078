/*
 * Runnable that passes one result and its listener to PushNotificationManager.deliverCallback;
 * postResult runs it on a new thread while no message dispatcher exists yet.
 */
package com.syviria.mobikid.push_notifications;

final class CallbackTask implements Runnable
{
	private PushNotificationData result;
	private PushResultListener listener;
	
	CallbackTask(PushNotificationData result, PushResultListener listener)
	{
		this.result = result;
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		PushNotificationManager.deliverCallback( this.result, this.listener );
	}
	

}
