package com.syviria.mobikid.throttle;

import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.launcher.LauncherContext;

/**
 * Process-wide throttle state, shared through static fields with ThrottleCallback.
 */
public class RequestThrottle
{
    private static String tag = RequestThrottle.class.getCanonicalName();
    private static RequestWorker worker;

    /**
     * Zero at start, so the first check is ready as soon as server time passes ten minutes.
     */
    static long lastRequestTime = 0;
    static int lastResult = 0;
    static boolean pending = false;

    public static void setLastResult(int result)
    {
        lastResult = result;
    }

    public static void sendValue(final int value, LauncherContext launcher)
    {
        startWorker(launcher);
        worker.enqueueValue(value, new RequestToken());
    }

    public static void sendPing(LauncherContext launcher)
    {
        startWorker(launcher);
        // Must be set before enqueueing, because with no handler the callback clears it
        // synchronously.
        pending = true;
        worker.enqueuePing(new ThrottleCallback());
    }

    // Ready when ten minutes have passed since the last answer and no request is pending
    public static boolean isReady()
    {
        long now = ServerTime.currentServerTime();
        long diff = now - lastRequestTime;
        return diff >= 10 * 60 * 1000 && !pending;
    }

    public static int getLastResult()
    {
        return lastResult;
    }

    private static void startWorker(LauncherContext launcher)
    {
        // One worker at a time: stopWorker drops it and the next call makes a new one. The handler
        // is set on the worker thread, so a call made right after start can find it null.
        if(worker == null)
        {
            worker = new RequestWorker(launcher);
            worker.start();
        }
    }

    public static void stopWorker()
    {
        if(worker != null) worker.interrupt();
        worker = null;
    }
}
