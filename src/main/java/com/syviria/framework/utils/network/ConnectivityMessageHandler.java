package com.syviria.framework.utils.network;

import android.os.Message;

import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;

/**
 * Runs on the dispatcher thread; every listener notification starts here.
 */
final class ConnectivityMessageHandler implements MessageListener {
    /**
     * Command that requests a forced refresh of the network state.
     */
    public static final int CMD_FORCEREFRESH = 3;
    /**
     * Command that represents a "disconnected" event.
     */
    public static final int CMD_DISCONNECTED = 1;
    /**
     * Command that indicates the thread has started and provides the {@link MessageDispatcher}
     * through which send <code>Messages</code> to the working thread
     */
    protected static final int CMD_ATTACHHANDLER = Integer.MIN_VALUE;
    /**
     * Command that represents a "connected" event; the network type is passed as arg1.
     */
    protected static final int CMD_CONNECTED = 0;
    /**
     * Command to notify a single newly added listener
     */
    protected static final int CMD_NOTIFYLISTENER = 2;
    private NetworkConnectivity connectivity;

    /**
     * Create a new message handler
     *
     * @param connectivity the {@link NetworkConnectivity} object
     *                     that has a link to this handler
     */
    ConnectivityMessageHandler(NetworkConnectivity connectivity) {
        this.connectivity = connectivity;
    }

    /**
     * Handle a message
     *
     * @param msg the message received
     */
    public final void onMessage(Message msg) {
        // The old values are captured before the switch so CMD_CONNECTED can tell a repeat of the
        // same network from a change.
        boolean oldConnected = connectivity.available;
        int oldNetworkType = connectivity.type;
        switch (msg.what) {
            case CMD_ATTACHHANDLER:
                // Until this arrives, NetworkConnectivity.dispatcher is null and nothing is
                // dispatched.
                connectivity.dispatcher = (MessageDispatcher) msg.obj;
                break;
            case CMD_CONNECTED:
                // Update status
                connectivity.available = true;
                connectivity.type = msg.arg1;

                // Same network type as before while already connected
                if (oldNetworkType == connectivity.type && oldConnected) {
                    connectivity.notifyListeners(connectivity.refresh(false), connectivity.getType(), true);
                } else {
                    connectivity.notifyListeners(connectivity.refresh(false), connectivity.getType(), false);
                }
                break;
            case CMD_DISCONNECTED:
                // type keeps the previous network's value, so listeners receive false with the
                // last known type.
                connectivity.available = false;
                connectivity.notifyListeners(false, connectivity.getType(), false);
                break;
            case CMD_NOTIFYLISTENER:
                // Notify a single listener
                connectivity.notifyListener((ConnectivityListener) msg.obj);
                break;
            case CMD_FORCEREFRESH:
                // Notify a forced update
                connectivity.notifyListeners(connectivity.refresh(true), connectivity.getType(), false);
                break;
            default:
                break;
        }
    }
}
