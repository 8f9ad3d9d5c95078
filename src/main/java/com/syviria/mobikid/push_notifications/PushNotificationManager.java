package com.syviria.mobikid.push_notifications;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.syviria.framework.cache.StringRequest;
import com.syviria.framework.cache2.DefaultRetryPolicy;
import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.cache.core.ResponseListener;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

/**
 * Mechanika pushów
 * 
 * <br>
 * Rejestracja w GCM i na serwerze powiadomień
 */
public final class PushNotificationManager
{
	static final boolean debug = FrameworkConfig.DEBUG;

	private static ResponseListener<String> registerSuccessListener = new RegistrationStatusListener();
	private static ErrorListener registerErrorListener = new RegistrationErrorListener();

	private static ResponseListener<String> invalidSuccessListener = new InvalidRegistrationStatusListener();
	private static ErrorListener invalidErrorListener = new InvalidRegistrationErrorListener();

	private static MessageListener messageHandlerCallback = new PushMessageHandler();
	/**
	 * Set only by PushMessageHandler when the dispatcher reports its start (what ==
	 * Integer.MIN_VALUE). Until then it is null, so callers fall back to RegistrationRetryTask or
	 * a new thread.
	 */
	static MessageDispatcher handler;

	/**
	 * Created lazily from a context. GcmUnregisterTask resets it to null after its call succeeds.
	 */
	static GoogleCloudMessaging gcm;

	private static PushNotificationsResultReceiver resultReceiver = null;

	/**
	 * Return true if Google Play Services are available on Device
	 * 
	 * @param activity - current activity
	 * @return - true if PlayService available
	 */
	public static boolean checkPlayServices( Activity activity )
	{
		// Returns true only on SUCCESS. A recoverable error shows the Play Services dialog but
		// still returns false, and any exception also yields false.
		boolean ok = false;
		try
		{
			// sprawdzamy czy jest play services
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
			if ( status != ConnectionResult.SUCCESS )
			{
				if ( GooglePlayServicesUtil.isUserRecoverableError(status) )
				{
					Dialog ld = GooglePlayServicesUtil.getErrorDialog(
							status,
							activity,
							9000);
					ld.show();
				}
			}
			else
				ok = true;
		}
		catch ( Throwable ignore )
		{;}

		return ok;
	}

	/**
	 * Unregistration if not needed push-nofications<br>
	 * @param context
	 */
	public static void unregister( Context context )
	{
		// anulujemy odnowienie rejestracji.
		PushNotificationsFixer.cancelHeartbeat(context);

		// jeszcze usuwamy regId
		saveRegistrationId(context, null);

		// Makes sure the unregister thread has an instance even if register never ran in this
		// process.
		if ( gcm == null )
			gcm = GoogleCloudMessaging.getInstance(context);

		// rozpiernicz broadcast receiver
		try
		{
			// The receiver may not be registered on this context, so unregisterReceiver failures
			// are swallowed and the reference is dropped either way.
			if ( resultReceiver != null )
			{
				try
				{
					context.unregisterReceiver(resultReceiver);
				}
				catch ( Throwable e )
				{;}
				resultReceiver = null;
			}
		}
		catch ( Throwable e )
		{;}

		// GCM w osobnym wątku
		new Thread( new GcmUnregisterTask() ).start();
	}

	/**
	 * Checks if given user id matches the stored one (true when no user id given)
	 * 
	 * @param context
	 * @param userId
	 * @return
	 */
	public static boolean isUserIdStored( Context context, long userId )
	{
		boolean userExists = true;
		// A userId of 0 or less means no user was given, so the check passes. Otherwise the
		// decimal string is compared with the stored kid id, e.g. 42 matches "42".
		if ( userId > 0 )
		{
			Account acc = AccountStorage.load(context);
			userExists = String.valueOf(userId).equals( acc.getKidId() );
		}
		return userExists;
	}

	/**
	 * The method compares the stored registration id and received one.<br>
	 * @param context - application context
	 * @param cmdRegId - registration id from push notification
	 * @param userId - user id
	 * @param kidId - kid id
	 * @return true if registration Id is valid
	 */
	public static boolean isRegistrationCurrent( Context context, String cmdRegId, String userId, String kidId )
	{
		// A missing or version-stale local id counts as a mismatch, just like a different one
		// (case is ignored). Both cases record the notification's id for later removal on the
		// server.
		boolean wrongId = true;
		// uzyskanie aktualnego registration id
		String regId = getRegistrationId(context);
		// porównanie z identyfikatorem z powiadomienia
		if ( regId == null )
			storeInvalidRegistration(context, cmdRegId, userId, kidId);
		else
			if ( !regId.equalsIgnoreCase(cmdRegId) )
				storeInvalidRegistration(context, cmdRegId, userId, kidId);
			else
				wrongId = false;

		return !wrongId;
	}

	/**
	 * Register to push-Notification service
	 * 
	 * @param context - app context
	 * @param kidId - kid-id - String representation ( could be null )
	 * @param userId - user-id - String representation
	 * @param queue - request queue
	 * @param listener - result listener
	 */
	public static void register( Context context, String kidId, String userId, RequestQueue queue, PushResultListener listener )
	{
		// When both ids are null, nothing is scheduled or sent. The dispatcher is started before
		// any registration so message 0 has somewhere to go.
		if ( (userId != null) || (kidId != null) )
		{

			// zlecenie cykliczne
			PushNotificationsFixer.scheduleHeartbeat(context);

			// uruchom obsługę wiadomości
			if ( handler == null )
				MessageDispatcher.start(
						"PushNotifManager",
						debug,
						messageHandlerCallback );

			// odbierz zarejestrowane id
			String storedRegId = getRegistrationId(context);

			// jak nie ma, to wyślij wiadomość o rejestracji
			if ( storedRegId == null )
			{
				// rejestracja 
				RegistrationRequest request = new RegistrationRequest(
						context,
						null,
						kidId,
						userId,
						queue);

				// czy wystartowana obsługa wiadomości
				if ( handler == null )
					// zarejestruj w tle, gdy obsługa wystartuje
					( new Thread( new RegistrationRetryTask(request) ) ).start();
				else
					try
					{
						// usuń jeśli było próba retransmisji
						handler.removeMessages(0);

						// rób zadanie
						handler.sendMessage( handler.obtainMessage( 0, request ) );
					}
					catch ( Throwable ignore )
					{;}
			}
			else
				// zarejestruj ponownie na push serwerze
				if ( !isRegistrationSent(context) )
					sendRegistration( new RegistrationRequest(
							context,
							storedRegId,
							kidId,
							userId,
							queue) );

			// przyjmuj powiadomienia tylko gdy ma kid_id
			if ( (kidId != null) && (listener != null) )
				resultReceiver = new PushNotificationsResultReceiver( listener, context );

			// zlikwidowanie nieaktualnej rejestracji
			String invalidRegId = getInvalidRegistration(context);
			// A leftover invalid id is resent on every register call until the server confirms its
			// removal.
			if ( invalidRegId != null )
				sendInvalidRegistration( new RegistrationRequest(
						context,
						invalidRegId,
						context
								.getSharedPreferences(
										"invalidRegNotif",
										Context.MODE_PRIVATE )
								.getString(
										"invalid_kid_id",
										null ),
						context
								.getSharedPreferences(
										"invalidRegNotif",
										Context.MODE_PRIVATE )
								.getString(
										"invalid_user_id",
										null ), queue ) );
		}
	}

	/**
	 * Delivers the result to the listener - through the message handler or in a separate thread
	 * 
	 * @param data - data to deliver
	 * @param listener - delivery listener
	 */
	public static void postResult( PushNotificationData data, PushResultListener listener )
	{
		try
		{
			// Through the dispatcher (message 2) when it runs, so listeners get results on its
			// thread. Before it starts, each result gets its own thread.
			if ( handler != null )
				handler.sendMessage( handler.obtainMessage( 2, new Object[] { data, listener } ) );
			else
				new Thread( new CallbackTask( data, listener ) ).start();
		}
		catch ( Throwable ignore )
		{;}
	}

	/**
	 * Stores registration id on app version on persistent sotrage
	 * 
	 * @param context
	 */
	static void saveRegistrationId( Context context, String regId )
	{
		// Every reader uses this exact file name, so renaming it would lose the stored
		// registration.
		final SharedPreferences prefs = context.getSharedPreferences( "psuhNotif", Context.MODE_PRIVATE );
		int appVersion = getAppVersion(context);
		if ( debug )
			new StringBuilder("Saving regId on app version ").append(appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		// clear() also drops the registration_send flag, so a newly saved id is sent to the server
		// again. Passing null leaves no usable id.
		editor.clear();
		editor.putString(
				"registration_id",
				regId );
		// The version is stored with the id so that an app update makes getRegistrationId treat it
		// as stale.
		editor.putInt(
				"appVersion",
				appVersion );
		editor.commit();
	}

	/**
	 * Delivery callback for push registration
	 * 
	 * @param data - data to deliver
	 * @param listener - delivery listener
	 */
	static void deliverCallback( PushNotificationData data, PushResultListener listener )
	{
		// Listener exceptions are swallowed so a failing listener cannot break the dispatcher
		// thread.
		if ( listener != null )
			try
			{
				listener.onResult(data);
			}
			catch ( Exception ignore )
			{;}
	}

	/**
	 * Check registration is already sent to server
	 * @param context
	 * @return
	 */
	private static boolean isRegistrationSent( Context context )
	{
		final SharedPreferences prefs = context.getSharedPreferences( "psuhNotif", Context.MODE_PRIVATE );
		return prefs.getBoolean( "registration_send", false );
	}

	/**
	 * Getter for regId
	 * @param context
	 * @return
	 */
	private static String getRegistrationId( Context context )
	{
		final SharedPreferences prefs = context.getSharedPreferences( "psuhNotif", Context.MODE_PRIVATE );
		String regId = prefs.getString(
				"registration_id",
				"" );
		// An empty or absent id means not registered. An id saved under another version code is
		// ignored, which forces a new GCM registration after an update. The MIN_VALUE default
		// makes a missing version count as stale.
		if ( regId.isEmpty() )
			return null;

		// Check if app has been updated
		int registeredVersion = prefs.getInt(
				"appVersion",
				Integer.MIN_VALUE );
		if ( registeredVersion != getAppVersion(context) )
			return null;
		return regId;
	}

	/**
	 * Getter for invalid registration id
	 * @param context
	 * @return
	 */
	private static String getInvalidRegistration( Context context )
	{
		final SharedPreferences prefs = context.getSharedPreferences( "invalidRegNotif", Context.MODE_PRIVATE );
		return prefs.getString(
				"invalid_reg",
				null );
	}

	/**
	 * Sends registration to the push server
	 */
	static void sendRegistration( RegistrationRequest request )
	{
		try
		{
	
			// sprawdzenie czy nie zarejestrowany juz 
			if ( !isRegistrationSent(request.context) )
			{
				// zbuduj żądanie
				final StringRequest strRequest = new StringRequest(
						1,
						EndpointSelector.setRegIdUrl,
						registerSuccessListener,
						registerErrorListener );
	
				// The tag carries the request to the listeners, which mark success or schedule a
				// retry 60000 ms later.
				strRequest.setTag(request);
	
				// retry-policy
				strRequest.setRetryPolicy( new DefaultRetryPolicy( (int)EndpointSelector.timeoutMillis ) );
				strRequest.addParam( "user_id", request.userId );
				strRequest.addParam( "reg_id", request.regId );
				if ( request.kidId != null )
					strRequest.addParam(
							"kid_id",
							request.kidId );
	
				// wykonaj zapytanie
				request.requestQueue.add(strRequest);
			}
		}
		catch ( Throwable e )
		{;}

	}

	/**
	 * Sends removal of invalid registration to the push server
	 */
	static void sendInvalidRegistration( RegistrationRequest request )
	{
		try
		{
			// zbuduj żądanie
			if ( getInvalidRegistration(request.context) != null )
			{
				final StringRequest strRequest =
						new StringRequest(
								1,
								EndpointSelector.clearRegIdUrl,
								invalidSuccessListener,
								invalidErrorListener );
	
				strRequest.setTag(request);
	
				// retry-policy
				strRequest.setRetryPolicy( new DefaultRetryPolicy( (int)EndpointSelector.timeoutMillis ) );
				strRequest.addParam(
						"user_id",
						request.userId );
				strRequest.addParam(
						"reg_id",
						request.regId );
				if ( request.kidId != null )
					strRequest.addParam(
							"kid_id",
							request.kidId );
	
				// wykonaj zapytanie
				request.requestQueue.add(strRequest);
			}
		}
		catch ( Throwable e )
		{;}
	}

	protected static void saveInvalidRegistration( Context context, String regId, String userId, String kidId )
	{
		SharedPreferences.Editor editor = context
				.getSharedPreferences( "invalidRegNotif", Context.MODE_PRIVATE )
				.edit();
		// A null regId wipes the whole record, as done after the server confirms removal.
		if ( regId == null )
			editor.clear();
		else
		{
			editor.putString(
					"invalid_reg",
					regId );
			editor.putString(
					"invalid_user_id",
					userId );
			editor.putString(
					"invalid_kid_id",
					kidId );
		}
		editor.commit();
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion( Context context )
	{
		try
		{
			PackageInfo packageInfo = context
					.getPackageManager()
					.getPackageInfo(
							context.getPackageName(),
							0 );
			return packageInfo.versionCode;
		}
		catch ( Throwable e )
		{;}

		// -1 on lookup failure. An id stored under a real version code then reads as stale.
		return -1;
	}

	private static void storeInvalidRegistration( Context context, String regId, String userId, String kidId )
	{
		// Keeps only the first invalid id. Later mismatches are dropped until that one is cleared.
		if ( getInvalidRegistration(context) == null )
			saveInvalidRegistration(
					context,
					regId,
					userId,
					kidId );
	}
}
