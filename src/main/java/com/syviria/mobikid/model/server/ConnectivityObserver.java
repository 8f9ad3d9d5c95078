package com.syviria.mobikid.model.server;

import com.syviria.framework.utils.network.NetworkConnectivity;

/**
 * Lets an update check start only while the network is up. Without a network object the check is
 * left to the request itself.
 */
public final class ConnectivityObserver {
	private final NetworkConnectivity network;

	public ConnectivityObserver(NetworkConnectivity network) {
		this.network = network;
	}

	final boolean isConnected() {
		return network == null || network.refresh(true);
	}
}
