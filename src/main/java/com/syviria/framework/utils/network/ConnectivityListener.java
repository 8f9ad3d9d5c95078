package com.syviria.framework.utils.network;

/**
 * Called on the NetworkConnectivity dispatcher thread, not the main thread. A listener that throws
 * is caught and skipped.
 */
public interface ConnectivityListener {
    /**
     * Notification of a possible change in the network conditions
     *
     * @param networkAvailable true when network is available
     * @param type             the type of network that has connected
     */
    void onConnectivityChanged(boolean networkAvailable, int type);
}
