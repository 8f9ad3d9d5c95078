/*
 * Carries what one registration or clear-registration send needs (context, request queue, kid,
 * user and GCM registration ids) as the request tag passed between the manager, the message
 * handler and the response listeners.
 */
package com.syviria.mobikid.push_notifications;

import android.content.Context;

import com.syviria.framework.cache2.RequestQueue;

/**
 * 
 * Zlecenie wysłania rejestracji
 *
 */
public final class RegistrationRequest
{
	protected Context context;
	protected RequestQueue requestQueue;
	protected String kidId;
	protected String regId;
	protected String userId;

	/**
	 * Domyślny
	 * @param context
	 * @param regId
	 * @param kidId
	 * @param userId
	 * @param queue
	 */
	public RegistrationRequest( Context context, String regId, String kidId, String userId, RequestQueue queue )
	{
		this.context = context;
		this.kidId = kidId;
		this.userId = userId;
		this.regId = regId;
		this.requestQueue = queue;
	}
	
	/**
	 * The success listeners call this after a confirmed send, dropping the held context and queue.
	 */
	public final void clear()
	{
		this.kidId = null;
		this.requestQueue = null;
		this.regId = null;
		this.userId = null;
		this.context = null;
	}
}
