package com.syviria.framework.utils.concurrent;

import android.os.Looper;

final class LooperQuitter implements Runnable {

    /**
     * Quits the looper of whichever thread runs it; posted to a dispatcher, it ends that
     * dispatcher's loop.
     */
    public final void run() {
        try {
            Looper.myLooper().quit();
        } catch (Throwable t) {
        }
    }
}
