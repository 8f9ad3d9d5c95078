/*
 * Click listener base that forwards a click to onDebouncedClick only when more than intervalMillis
 * have passed since the last forwarded click; the default is 250 ms.
 */
package com.syviria.mobikid.model.controlls.listeners;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long intervalMillis;
    private volatile long lastClickTime = 0;

    public DebouncedClickListener() {
        this.intervalMillis = 250;
    }

    public DebouncedClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        // elapsedRealtime is monotonic, so changes to the wall clock do not shift the window.
        // Dropped clicks leave lastClickTime unchanged.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime > intervalMillis) {
            lastClickTime = now;
            onDebouncedClick(v);
        }
    }
}
