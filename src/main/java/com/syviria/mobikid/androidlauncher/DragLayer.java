/*
 * Routes key events, unhandled focus moves and touch interception and handling to a DragController
 * supplied through setDragController. The controller must be set before any event arrives, because
 * every override calls it without a null check.
 */
package com.syviria.mobikid.androidlauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A ViewGroup that coordinates dragging
 */
public class DragLayer extends FrameLayout {
    private DragController dragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The controller is asked first without being given the event; the key event goes through
        // normal dispatch only when the controller returns false.
        return dragController.handleKeyEvent() || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragController.handleUnhandledMove(focused, direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragController.interceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.handleTouchEvent(ev);
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }
}
