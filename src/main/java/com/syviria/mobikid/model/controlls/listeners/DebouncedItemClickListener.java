/*
 * Item-click listener base that reports only the clicked position to onItemSelected and drops
 * clicks within 250 ms of the last accepted one.
 */
package com.syviria.mobikid.model.controlls.listeners;

import android.view.View;
import android.widget.AdapterView;

public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {
    private long intervalMillis;
    private volatile long lastClickTime = 0;

    public DebouncedItemClickListener() {
        this.intervalMillis = 250;
    }

    public abstract void onItemSelected(int position);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = System.currentTimeMillis();
        // The window is fixed at 250 ms because there is only the no-argument constructor; clicks
        // at 0, 200 and 300 ms give two callbacks.
        if (now - lastClickTime > intervalMillis) {
            lastClickTime = now;
            onItemSelected(position);
        }
    }
}
