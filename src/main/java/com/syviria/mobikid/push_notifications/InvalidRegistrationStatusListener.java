/*
 * Handles the push server's reply to a clear-invalid-registration request. A body containing the
 * exact text "status": 1 counts as success and wipes the stored invalid registration. A null body
 * or any other text schedules a retry as message 3 one minute later.
 */
package com.syviria.mobikid.push_notifications;

import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.ResponseListener;

final class InvalidRegistrationStatusListener implements ResponseListener
{

	/* (non-Javadoc)
	 * @see com.syviria.framework.cache.core.ResponseListener#onResponse(java.lang.Object, com.syviria.framework.cache2.Request, int)
	 */
	@Override
	public void onResponse( Object response, Request sourceRequest, int resposeId )
	{
		// parsuj odpowiedź
		String responseText = (String)response;

		try
		{
			// był sukces...
			if ( (responseText != null) && responseText.contains("\"status\": 1") )
			{
				try
				{
					Object o = sourceRequest.getTag();
					if ( o instanceof RegistrationRequest )
					{
						// odbierz obiekt pomocniczy
						RegistrationRequest request = (RegistrationRequest)o; 
						
						// A null regId makes saveInvalidRegistration clear the whole
						// invalidRegNotif store, so register finds no invalid id and stops sending
						// it.
						PushNotificationManager.saveInvalidRegistration( request.context, null, null, null );
						request.clear();
						
						// koniec
						return;
					}
	
				}
				catch ( Throwable ignore )
				{;}
			}
			
			try
			{
				Object o = sourceRequest.getTag();
				if ( o instanceof RegistrationRequest )
				{
					RegistrationRequest request = (RegistrationRequest)o;
					try
					{
						if ( PushNotificationManager.handler != null )
							PushNotificationManager.handler.sendMessageDelayed( PushNotificationManager.handler.obtainMessage( 3, request ), 60000 );
					}
					catch ( Throwable ignore )
					{;}
				}
			}
			catch ( Throwable ignore )
			{;}
		}
		finally
		{
			// Runs on both paths, including after the early return, so the finished request no
			// longer holds the RegistrationRequest.
			sourceRequest.setTag(null);
		}
	}
}
