package com.syviria.framework.utils.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that forwards every message to one listener. After creation it sends itself with what
 * Integer.MIN_VALUE, so the listener learns which handler reaches its thread.
 */
public final class MessageDispatcher extends Handler {

    /**
     * Static, so every constructor call overwrites tag and debug for all dispatchers.
     */
    protected static String tag = "ThreadMessageDispatcher";
    protected static boolean debug = false;
    protected int what;
    private MessageListener listener;

    /**
     * Create a new Handler that forwards received messages to a listener
     *
     * @param tag      text for dubugging
     * @param debug    debugging flag
     * @param callback the callback to which to notify messages received
     * @param what     the message type
     */
    public MessageDispatcher(String tag, boolean debug, MessageListener callback, int what, Looper looper) {
        super(looper);
        MessageDispatcher.tag = tag;
        MessageDispatcher.debug = debug;
        this.listener = callback;
        this.what = what;
    }

    /**
     * Registers a new Handler on the main looper (main thread)
     *
     * @param tag      text for dubugging
     * @param debug    debugging flag
     * @param callback the callback to which to notify messages received
     * @return a new MessageDispatcher object
     */
    public static MessageDispatcher attachToMainLooper(String tag, boolean debug, MessageListener callback) {
        // Integer.MIN_VALUE serves as the attach command; ConnectivityMessageHandler matches it as
        // CMD_ATTACHHANDLER.
        MessageDispatcher h = new MessageDispatcher(tag, debug, callback, Integer.MIN_VALUE, Looper.getMainLooper());
        h.sendMessage(h.obtainMessage(h.what, h));
        return h;
    }

    /**
     * Starts a new worker thread that will have a Handler that receives messages
     *
     * @param tag            text for dubugging
     * @param debug          debugging flag
     * @param listener       the callback to which to notify messages received
     * @param what           not used; the thread's handler always uses {@link Integer#MIN_VALUE}
     * @param threadPriority the priority with which to run this thread;
     *                       use {@link java.lang.Thread}.NORM_PRIORITY for example
     */
    public static void startThread(String tag, boolean debug, MessageListener listener, int what, int threadPriority) {
        // The what argument is ignored here; the attach message always carries Integer.MIN_VALUE.
        Thread thread = new Thread(new DispatcherThread(tag, debug, listener, Integer.MIN_VALUE));
        thread.setName(tag);
        thread.setPriority(threadPriority);
        // Returns before the dispatcher exists. Callers get it only through the attach message
        // handled on the new thread.
        thread.start();
    }

    /**
     * Starts a new worker thread that will have a Handler that receives messages
     *
     * @param tag      text for dubugging
     * @param debug    debugging flag
     * @param listener the callback to which to notify messages received
     */
    public static void start(String tag, boolean debug, MessageListener listener) {
        startThread(tag, debug, listener, Integer.MIN_VALUE, Thread.NORM_PRIORITY);
    }

    /**
     * The listener is cleared first, so messages still queued are dropped. The quit runs after the
     * messages already queued.
     */
    public final void release() {
        listener = null;
        post(new LooperQuitter());
    }

    // Events /////////////////////////////////////////////////////////////

    /**
     * Method called by the {@link android.os.Handler} when a Message is sent to the queue for processing
     */
    @Override
    public final void handleMessage(Message msg) {
        // Listener errors are swallowed so one failing message does not end the looper thread.
        try {
            if (listener != null) {
                listener.onMessage(msg);
            }
        } catch (Throwable e) {
        }
        super.handleMessage(msg);
    }
}
