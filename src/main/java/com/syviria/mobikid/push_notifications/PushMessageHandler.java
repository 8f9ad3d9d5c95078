package com.syviria.mobikid.push_notifications;

import android.os.Message;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;

/**
 * Runs on the dispatcher thread. Codes: MIN_VALUE means the dispatcher started, 0 GCM
 * registration, 1 resend to the server, 2 deliver a result, 3 resend the invalid-id removal.
 */
final class PushMessageHandler implements MessageListener
{

	/* (non-Javadoc)
	 * @see com.syviria.framework.utils.concurrent.MessageListener#onMessage(android.os.Message)
	 */
	@Override
	public void onMessage( Message msg )
	{
		RegistrationRequest request;

		// co zrobić
		switch ( msg.what )
		{
		// wystartuj usługę
		case Integer.MIN_VALUE:

			// zarejestruj komponent rozszerzający MessageDispatcher
			PushNotificationManager.handler = (MessageDispatcher)msg.obj;

			break;

		// wyslij id do usługi rejestracji
		case 0:

			// dla rejestracji
			request = (RegistrationRequest)msg.obj;
			// gcm.register blocks on the network, so it runs here rather than on the caller's
			// thread. Any failure repeats the whole step after 60000 ms.
			if ( request != null )
			{
				try
				{
					// dla serwisu klienta potrzebny kontekst aplikacji
					if ( PushNotificationManager.gcm == null )
						PushNotificationManager.gcm = GoogleCloudMessaging.getInstance(request.context);

					// uzyskaj id wnioskując do play service
					String gcmRegId = PushNotificationManager.gcm.register("YOUR_GCM_SENDER_ID");

					if ( PushNotificationManager.debug )
						new StringBuilder("Otrzymano id rejestracji : ").append(gcmRegId);

					// jeśli otrzymano, to sensowanie i wysyłka
					PushNotificationManager.saveRegistrationId(
							request.context,
							gcmRegId );
					// Set before sendRegistration so the server receives the new id.
					// saveRegistrationId has already cleared registration_send.
					request.regId = gcmRegId;

					// zarejestruj jeszcze na push serwerze
					PushNotificationManager.sendRegistration(request);
				}
				catch ( Throwable e )
				{
					try
					{
						// WYKONAJ TO ZA MINUTĘ
						PushNotificationManager.handler.sendMessageDelayed( PushNotificationManager.handler.obtainMessage( 0, request ), 60000 );
					}
					catch ( Throwable ignore )
					{;}
				}
			}
			else
			{
				// fallback - wykonaj za chwilę
				try
				{
					// WYKONAJ TO ZA MINUTĘ
					PushNotificationManager.handler.sendMessageDelayed( PushNotificationManager.handler.obtainMessage( 0, request ), 60000 );
				}
				catch ( Throwable ignore )
				{;}
			}

			break;

		// ponowna wysyłka rejestracji
		case 1:

			PushNotificationManager.sendRegistration( (RegistrationRequest)msg.obj );

			break;

		// dostarcz notifikację dla listenera
		case 2:

			// dostaw
			try
			{
				Object obj = msg.obj;
				// obj is the {data, listener} pair built by postResult.
				if ( (obj != null) && ((obj instanceof Object[])) )
				{
					Object[] data = (Object[])obj;
					PushNotificationManager.deliverCallback( (PushNotificationData)data[0], (PushResultListener)data[1] );
				}
			}
			catch ( Throwable ignore )
			{;}

			break;

		case 3:

			PushNotificationManager.sendInvalidRegistration( (RegistrationRequest)msg.obj );

			break;
		}
	}

}
