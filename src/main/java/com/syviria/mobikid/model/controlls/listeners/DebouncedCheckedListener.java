/*
 * Checked-change listener that passes a toggle to onToggled only when more than intervalMillis
 * have passed since the last accepted one; the default is 250 ms.
 */
package com.syviria.mobikid.model.controlls.listeners;

import android.widget.CompoundButton;

public abstract class DebouncedCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private long intervalMillis;
    private volatile long lastChangeTime = 0;

    public DebouncedCheckedListener() {
        this.intervalMillis = 250;
    }

    public DebouncedCheckedListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public abstract void onToggled(boolean checked);

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        long now = System.currentTimeMillis();
        // Time is wall-clock. With 250, changes at 1000 and 1200 ms deliver only the first, since
        // a dropped change does not move lastChangeTime.
        if (now - lastChangeTime > intervalMillis) {
            lastChangeTime = now;
            onToggled(isChecked);
        }
    }
}
