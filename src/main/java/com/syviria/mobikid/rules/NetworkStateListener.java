package com.syviria.mobikid.rules;

import com.syviria.framework.utils.network.ConnectivityListener;

/**
 * Sends the pending warnings when the network becomes connected.
 */
final class NetworkStateListener implements ConnectivityListener
{
	/**
	 * Keep reference to the WarningManager to send the warning, if possible.
	 */
	private WarningManager manager;

	/**
	 * Create a new instance
	 * @param manager The WarningManager instance we are using.
	 */
	NetworkStateListener(WarningManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onConnectivityChanged(boolean connected, int type) {
		// Only a change to connected matters and the type is ignored; a null warning sends the
		// stored queue.
		if (connected)
			manager.sendWarning(null);
	}
}
