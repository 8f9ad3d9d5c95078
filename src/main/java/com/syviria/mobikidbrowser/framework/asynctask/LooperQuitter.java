package com.syviria.mobikidbrowser.framework.asynctask;

import android.os.Looper;

/**
 * Quits the looper of the thread it runs on. With none, the error is swallowed. The main thread's
 * looper (ThreadMessageDispatcher is attached to it) is left running.
 */
final class LooperQuitter implements Runnable {
    @Override
    public final void run() {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Looper.myLooper().quit();
            }
        } catch (Throwable e) {
        }

    }
}
