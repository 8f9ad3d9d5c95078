/*
 * Handles the push server's reply to a registration send. A body containing the exact text
 * "status": 1 stores registration_send as true in psuhNotif, and register and sendRegistration
 * then skip sending. saveRegistrationId clears that store, flag included, when a new id is saved.
 * A null body, or one such as "status":1 without the space, takes the retry path and re-posts the
 * request as message 1 one minute later.
 */
package com.syviria.mobikid.push_notifications;

import android.content.Context;

import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.ResponseListener;

final class RegistrationStatusListener implements ResponseListener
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
						
						// zapamiętaj dla tej apki,
						request.context
						// ze wysyłałem rejejstrację
								.getSharedPreferences( "psuhNotif", Context.MODE_PRIVATE )
								.edit()
								.putBoolean(
										"registration_send",
										true )
								.commit();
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
							PushNotificationManager.handler.sendMessageDelayed( PushNotificationManager.handler.obtainMessage( 1, request ), 60000 );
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
			// Executed on both paths, including after the early return, so the finished request no
			// longer holds the RegistrationRequest.
			sourceRequest.setTag(null);
		}
	}
}
