package com.syviria.mobikid.androidlauncher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drag handling of the DragLayer. The kid's home screen cannot be rearranged, so no drag is ever
 * started: every key, move and touch goes on to the views below.
 */
public class DragController {
    private boolean dragging = false;

    public boolean handleKeyEvent() {
        return this.dragging;
    }

    public boolean handleUnhandledMove(View focused, int direction) {
        return this.dragging;
    }

    public boolean interceptTouchEvent(MotionEvent ev) {
        return this.dragging;
    }

    public boolean handleTouchEvent(MotionEvent ev) {
        return this.dragging;
    }
}
