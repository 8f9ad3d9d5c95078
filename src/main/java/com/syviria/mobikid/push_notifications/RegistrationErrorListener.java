/*
 * On a network or server error for a registration send, the RegistrationRequest is posted as
 * message 1 one minute later, and PushMessageHandler turns that into another sendRegistration
 * call.
 */
package com.syviria.mobikid.push_notifications;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.error.PageError;

final class RegistrationErrorListener implements ErrorListener
{

	/* (non-Javadoc)
	 * @see com.syviria.framework.cache.core.ErrorListener#onError(com.syviria.framework.cache.core.error.PageError, com.syviria.framework.cache2.Request, int)
	 */
	@Override
	public void onError( PageError error, Request sourceRequest, int resposeId )
	{
		try
		{
			Object o = sourceRequest.getTag();
			if ( o instanceof RegistrationRequest )
			{
				try
				{
					// Without a running dispatcher nothing is retried; sendRegistration itself
					// sends nothing once registration_send is stored as true.
					if ( PushNotificationManager.handler != null )
						PushNotificationManager.handler.sendMessageDelayed( PushNotificationManager.handler.obtainMessage( 1, o ), 60000 );
				}
				catch ( Throwable ignore )
				{;}
			}

		}
		catch ( Throwable ignore )
		{;}
	}

}
