package com.syviria.mobikid.rules;

import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.framework.utils.network.ConnectivityListener;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.launchdata.IconHolder;

import de.greenrobot.event.EventBus;

/**
 * Sends a warning at once when the network is up and otherwise stores it. A failed send schedules
 * retry message 1 ten minutes later. A reconnect, or that message, sends the stored warnings.
 */
public final class WarningManager {

    /**
     * The listener for network connection change
     */
    private ConnectivityListener networkListener = new NetworkStateListener(this);

    /**
     * Notified by the sender whether the pending warnings could be sent.
     */
    private ConnectionListener connectivityListener = new RetryListener(this);

    /**
     * Handles the delayed retry message.
     */
    private MessageListener handler = new MessageHandler(this);

    /**
     * Dispatches the delayed retry message.
     */
    MessageDispatcher timer;

    /**
     * The network for checking if we have connection.
     */
    private NetworkConnectivity network;

    /**
     * The warning sender to use.
     */
    private WarningSender sender;

    /**
     * Launches the warning manager
     *
     * @param context The launcher.
     */
    public WarningManager(LauncherContext context) {
        // Any throw here is swallowed, and the fields after it stay null. timer is set before
        // network, so in sendWarning a non-null network means timer is set too.
        try {
            timer = MessageDispatcher.attachToMainLooper("PushWarningManager",
                    false, handler);
            network = context.getNetwork();
            // listen for connectivity changes
            network.addListener(networkListener);
            // If getNetwork returned null, addListener throws first and sender stays null, so
            // sendWarning does nothing.
            sender = new WarningSender(context, connectivityListener);
            // The guard avoids registering this instance twice with the default bus.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Throwable t) { }
    }

    /**
     * Unregisters from the event bus, releases the retry dispatcher and stops listening to the network.
     */
    public final void stop()
    {
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            if (timer != null) {
                timer.release();
                timer = null;
            }
            if (network != null)
            {
                network.removeListener(networkListener);
                network = null;
            }
        } catch (Throwable t) { }
    }

    /**
     * Use the warning sender to save and send the warning we want to send
     * @param warning The warning we want to send, or null to only send the pending ones.
     */
    public final void sendWarning(Warning warning) {
        // A null warning means only the stored ones are sent. With a connection, a pending retry
        // message is dropped because this call sends now. Without one, only a non-null warning is
        // stored and nothing is scheduled; the reconnect triggers the send.
        if (sender != null) {
            // check if we have network connection
            if (network != null && network.refresh(false))
            {
                // we have a connection, so remove any timer that previously was created
                timer.removeMessages(1);
                // save the warning to the DB and send the pending ones
                if (warning != null)
                    sender.submit(warning);
                else
                    sender.startSending();
            }
            // we dont have network connection, so save the warning to the DB and wait for connection
            else if (warning != null)
                sender.save(warning);
        }
    }

    /**
     * Called via the event bus with a warning to send.
     * @param icon The event holding the warning.
     */
    public final void onEvent(IconHolder icon) {
        // The held warning goes to sendWarning; a null one only sends the stored warnings.
        sendWarning(icon.getIcon());
    }
}
