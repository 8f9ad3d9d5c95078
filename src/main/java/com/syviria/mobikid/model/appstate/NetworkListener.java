/*
 * Connectivity listener that a timed task registers while it waits for a network. On a connected
 * notification it sends message 0 to start polling and then tries to unregister itself.
 */
package com.syviria.mobikid.model.appstate;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.utils.network.ConnectivityListener;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.launcher.MainManager;

final class NetworkListener implements ConnectivityListener  
{
	private TimedTaskBase owner;

	NetworkListener(TimedTaskBase timedtaskbase) {
		owner = timedtaskbase;
	}

	@Override
	public final void onConnectivityChanged(boolean status, int type) {
		if (status) {
			// Acts only while the owner still has a handler. After cleanup releases and nulls it,
			// connectivity events are ignored.
			if (owner.handler != null) {
				// przekazanie sygnału o utworzeniu połączenia z Internetem
				owner.handler.sendEmptyMessage(0);

				MainManager helper;
				NetworkConnectivity network;
				if (owner.activity != null) {
					helper = ((MainManagerProvider) owner.activity).getMainManager();
				} else {
					helper = null;
				}

				if (helper != null) {
					network = helper.getNetwork();
				} else {
					network = null;
				}

				// The network is looked up again through the activity's main manager rather than
				// the owner's field. If the activity, manager or network is null, the listener
				// stays registered and can fire again.
				if (network != null) {
					network.removeListener(this);
				}
			}
		}
	}
}
