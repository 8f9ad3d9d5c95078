package com.syviria.mobikid.rules;

/**
 * Receives whether the pending warnings could be sent to the server.
 */
public interface ConnectionListener
{
	/**
	 * @param available False if sending failed
	 */
	void onConnectionChanged(boolean available);
}
