package com.syviria.mobikidbrowser.framework.asynctask;

import android.os.Looper;

/**
 * Quits the looper of the thread it runs on. With none, the error is swallowed.
 */
final class LooperQuitter implements Runnable {
    @Override
    public final void run() {
        try {
            Looper.myLooper().quit();
        } catch (Throwable e) {
        }

    }
}
