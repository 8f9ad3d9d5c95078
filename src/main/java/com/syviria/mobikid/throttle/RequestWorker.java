/*
 * Background thread with its own Looper that passes ping and set-value messages to WorkerHandler.
 * The handler only exists once run has prepared the looper. Until then nothing is queued: a value
 * is dropped, and a ping is answered at once as a success.
 */
package com.syviria.mobikid.throttle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.launcher.LauncherContext;

public class RequestWorker extends Thread
{
    private static boolean debug = FrameworkConfig.DEBUG_THROTTLE;
    private static String tag = RequestWorker.class.getSimpleName();
    /**
     * Created on the worker thread in run; null before that.
     */
    private Handler handler;
    LauncherContext launcher;

    public RequestWorker(LauncherContext launcher)
    {
        this.launcher = launcher;
    }


    public final void enqueueValue(int value, RequestToken callback)
    {
        if(handler != null)
        {
            Message message = handler.obtainMessage(2);
            message.obj = callback;
            message.arg1 = value;
            handler.sendMessage(message);
        }
    }

    public final void enqueuePing(ThrottleCallback callback)
    {
        if(handler != null)
        {
            Message message = handler.obtainMessage(1);
            message.obj = callback;
            handler.sendMessage(message);
        }
        else
        {
            // Counting the ping as answered clears pending, so the throttle is not left waiting
            // for a reply that never comes.
            callback.onSuccess();
        }
    }

    @Override
    public void interrupt()
    {
        launcher = null;
        if(handler != null)
        {
            // Quitting the looper lets Looper.loop in run return so the thread ends.
            handler.getLooper().quit();
        }
        super.interrupt();

    }

    @Override
    public void run()
    {
        Looper.prepare();

        handler = new WorkerHandler(this);

        Looper.loop();

        launcher = null;
    }
}
