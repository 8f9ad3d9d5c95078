package com.syviria.framework.utils.concurrent;

import android.os.Message;

/**
 * Called on the looper thread of the dispatcher that received the message.
 */
public interface MessageListener {

    /**
     * Notification that a message was received by the MessageDispatcher
     *
     * @param msg the message that was received
     */
    void onMessage(Message msg);
}
