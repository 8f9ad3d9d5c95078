package com.syviria.framework.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;

import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks connectivity from the system broadcast and notifies listeners on its own dispatcher
 * thread. Until that thread's attach message arrives, dispatcher is null. Until then, broadcasts,
 * refresh requests and new-listener notifications are skipped.
 */
public class NetworkConnectivity extends BroadcastReceiver {
    private static boolean debug;
    private LinkedList<ConnectivityListener> listeners;
    private IntentFilter intentFilter;
    private ConnectivityManager connectivityManager;
    protected MessageDispatcher dispatcher;
    protected boolean available;
    protected int type;
    private MessageListener messageListener;

    static {
        debug = FrameworkConfig.DEBUG;
    }

    /**
     * Create a new listener
     *
     * @param context the context to use to detect network availability details
     */
    public NetworkConnectivity(Context context) {
        // Prepare class vars
        available = false;
        type = 0;
        listeners = new LinkedList<ConnectivityListener>();
        messageListener = new ConnectivityMessageHandler(this);

        // dispatcher is assigned later, by ConnectivityMessageHandler, when the attach message
        // arrives on the new thread.
        MessageDispatcher.start("NetworkConnectivity", debug, messageListener);

        // Prepare connectivity receiver
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Prepare manager for devices running API level >= 14
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Get the network type if available
     *
     * @return the network type
     */
    public final int getType() {
        return type;
    }

    /**
     * Register the listener with a context.
     * <br/>
     * <b>Important:</b> Always unregister using unregister to prevent memory leaks.
     */
    public final void register(Context context) {
        // Register and process the sticky broadcast, if any
        Intent intent = context.getApplicationContext().registerReceiver(this, intentFilter);
        // registerReceiver returns the current sticky connectivity intent or null. It is processed
        // at once so the state is known without waiting for a change.
        refreshFromIntent(intent);
        // The dispatcher thread is usually not attached yet, and then the intent above is
        // dropped; the current state is read from the manager, so it is known at once all the same.
        refresh(true);
    }

    /**
     * Invoke one single listener
     */
    protected final void notifyListener(ConnectivityListener listener) {
        // A null listener is ignored, and listener errors are caught so the dispatcher thread
        // keeps running.
        if (listener != null) {
            if (debug) {
                StringBuilder sb = new StringBuilder();
                sb.append("invoking ONE listener with info available=");
                sb.append(available);
                sb.append(" type=");
                sb.append(type);
            }
            try {
                listener.onConnectivityChanged(available, type);
            } catch (Throwable t) {
                StringBuilder sb = new StringBuilder();
                sb.append("error invoking listener!");
                sb.append(listener);
            }
        }
    }

    /**
     * Cycles on the listener list and dispaches the notification
     */
    protected final void notifyListeners(boolean connected, int type, boolean different) {
        if (debug) {
            StringBuilder sb = new StringBuilder();
            sb.append("invoking listeners with info available=");
            sb.append(connected);
            sb.append(" type=");
            sb.append(type);
            sb.append(" reconnected=");
            sb.append(different);
        }
        // Make a copy and iterate on it
        for (ConnectivityListener listener : new CopyOnWriteArrayList<ConnectivityListener>(listeners)) {
            try {
                // Listeners receive only connected and type; the different flag goes only into the
                // debug text.
                listener.onConnectivityChanged(connected, type);
            } catch (Throwable t) {
                StringBuilder sb = new StringBuilder();
                sb.append("error invoking listener!");
                sb.append(listener);
            }
        }
    }

    /**
     * Request a forced refresh of the network informations and return the status
     */
    public final boolean refresh(boolean force) {
        // Starts from the cached state, so without force this just returns it. With force and no
        // manager it returns false and leaves the cache as it is.
        boolean connected = available;
        int type = this.type;
        if (force) {
            // When forcing a reload re-query the connectivity manager
            if (connectivityManager == null) {
                return false;
            } else {
                connected = false;
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                    connected = true;
                    type = networkInfo.getType();

                    if (debug) {
                        String typeName = networkInfo.getTypeName();
                        String subtypeName = networkInfo.getSubtypeName();
                        StringBuilder sb = new StringBuilder();
                        sb.append("Network (REFRESH) Type: ");
                        sb.append(typeName);
                        sb.append(", subtype: ");
                        sb.append(subtypeName);
                        sb.append(", available: ");
                        sb.append(true);
                    }
                }
            }
        }

        this.available = connected;
        this.type = type;

        return connected;
    }

    /**
     * Request a forced refresh of the network informations
     */
    public final void requestRefresh() {
        // Prepare a forced update to the listeners
        if (dispatcher != null) {
            // Handled on the dispatcher thread, which queries the manager again and notifies every
            // listener.
            dispatcher.sendEmptyMessage(ConnectivityMessageHandler.CMD_FORCEREFRESH);
        }
    }

    /**
     * Unregister the listener from the Context
     *
     * @param context the context that must unregister the listener for connectivity changes
     */
    public final void unregister(Context context) {
        try {
            context.getApplicationContext().unregisterReceiver(this);
        } catch (IllegalArgumentException t) {
        } catch (Throwable t) {
        }

        dispatcher.release();
        dispatcher = null;

        // After this, listeners is null. A later addListener fails inside its own catch, and
        // removeListener checks for null.
        listeners.clear();
        listeners = null;
        intentFilter = null;
        connectivityManager = null;
        messageListener = null;
    }

    /**
     * Adds a listener
     *
     * @param listener the listener to add
     */
    public final void addListener(ConnectivityListener listener) {
        try {
            // Null and duplicate listeners are ignored. A new listener is sent the current state
            // through the dispatcher thread, if attached.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);

                // Invoke changed notification
                if (dispatcher != null) {
                    dispatcher.sendMessage(dispatcher.obtainMessage(ConnectivityMessageHandler.CMD_NOTIFYLISTENER, listener));
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Removes a listener
     *
     * @param listener the listener to remove
     */
    public final void removeListener(ConnectivityListener listener) {
        if (listener != null && listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Callback invoked by the System
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            refreshFromIntent(intent);
        }
    }

    /**
     * Updates the internal connectivity flags from the intent received
     */
    private synchronized void refreshFromIntent(Intent intent) {
        // Nothing is done before the dispatcher is attached, since no message could be sent.
        if (dispatcher != null) {
            try {
                // Flush enqueued connectivity messages
                dispatcher.removeMessages(ConnectivityMessageHandler.CMD_CONNECTED);
                dispatcher.removeMessages(ConnectivityMessageHandler.CMD_NOTIFYLISTENER);
                dispatcher.removeMessages(ConnectivityMessageHandler.CMD_DISCONNECTED);

                boolean connected = false;
                // type stays 0 when no connected network is found.
                int type = 0;

                // Extract network infos from intent or manager
                if (intent != null || connectivityManager != null) {
                    // From API 14 the manager's active network is used; otherwise the intent
                    // extras decide.
                    if (android.os.Build.VERSION.SDK_INT >= 14 && connectivityManager != null) {
                        // This helper run only on device running API level >= ICE_CREAM_SANDWICH
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                            type = networkInfo.getType();

                            if (debug) {
                                String typeName = networkInfo.getTypeName();
                                String subtypeName = networkInfo.getSubtypeName();

                                StringBuilder sb = new StringBuilder();
                                sb.append("Network (MANAGER) Type: ");
                                sb.append(typeName);
                                sb.append(", subtype: ");
                                sb.append(subtypeName);
                                sb.append(", available: ");
                                sb.append(true);
                            }

                            connected = true;
                        }

                    } else {
                        try {
                            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                            // EXTRA_NO_CONNECTIVITY true means no network at all, whatever the
                            // extra network info says.
                            if (networkInfo != null && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                                if (networkInfo.isAvailable()) {
                                    connected = true;
                                }

                                // Recorded even when the network is unavailable. connected stays
                                // false then, so only the disconnected message is sent and this
                                // type is not used.
                                type = networkInfo.getType();

                                if (debug) {
                                    String typeName = networkInfo.getTypeName();
                                    String subtypeName = networkInfo.getSubtypeName();

                                    StringBuilder sb = new StringBuilder();
                                    sb.append("Network Type: ");
                                    sb.append(typeName);
                                    sb.append(", subtype: ");
                                    sb.append(subtypeName);
                                    sb.append(", available: ");
                                    sb.append(connected);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // Dispatch message to thread
                if (dispatcher != null) {
                    if (connected) {
                        // Connected is delayed by 500 ms, while disconnected goes out at once. The
                        // next broadcast removes a connected message still pending. For example,
                        // connect at 0 ms then disconnect at 200 ms delivers only disconnected.
                        dispatcher.sendMessageDelayed(dispatcher.obtainMessage(ConnectivityMessageHandler.CMD_CONNECTED, type, 0), 500);
                    } else {
                        dispatcher.sendEmptyMessage(ConnectivityMessageHandler.CMD_DISCONNECTED);
                    }
                }
            } catch (Throwable t) {
            }
        }
    }
}
