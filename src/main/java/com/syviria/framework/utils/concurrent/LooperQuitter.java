package com.syviria.framework.utils.concurrent;

import android.os.Looper;

final class LooperQuitter implements Runnable {

    /**
     * Quits the looper of whichever thread runs it; posted to a dispatcher, it ends that
     * dispatcher's loop. The main thread's looper (a dispatcher attached to it) is left running.
     */
    public final void run() {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Looper.myLooper().quit();
            }
        } catch (Throwable t) {
        }
    }
}
