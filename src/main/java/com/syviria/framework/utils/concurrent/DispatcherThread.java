package com.syviria.framework.utils.concurrent;

import android.os.Looper;

/**
 * Thread body that gives a MessageDispatcher its own looper. The thread lives until that looper
 * quits.
 */
final class DispatcherThread implements Runnable {

    private String tag;
    private boolean debug;
    private MessageListener listener;
    private int what;

    /**
     * Create the runnable that sets up a dispatcher on its own thread
     *
     * @param tag      text for dubugging
     * @param debug    debugging flag
     * @param callback the callback to which to notify messages received
     * @param what     the message type
     */
    DispatcherThread(String tag, boolean debug, MessageListener callback, int what) {
        this.tag = tag;
        this.debug = debug;
        this.listener = callback;
        this.what = what;
    }

    /**
     * Method called when the thread starts. It prepares a {@link android.os.Handler}
     * to receive messages and start the {@link android.os.Looper}
     */
    public final void run() {
        try {
            // Must come before the handler is created, since the handler binds to this thread's
            // looper.
            Looper.prepare();
            MessageDispatcher h = new MessageDispatcher(tag, debug, listener, what, Looper.myLooper());
            // Queued before loop starts, so the attach message is the first one the listener sees.
            h.sendMessage(h.obtainMessage(h.what, h));
            // Blocks until release() quits the looper. Any error, including one from prepare, ends
            // the thread silently.
            Looper.loop();
        } catch (Throwable t) {
        }
    }
}
