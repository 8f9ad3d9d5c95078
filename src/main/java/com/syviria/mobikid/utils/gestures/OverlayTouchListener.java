package com.syviria.mobikid.utils.gestures;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of an overlay view: the touches go through a GestureDetector, and
 * GestureListener turns what it detects into the calls below, which subclasses override.
 */
public class OverlayTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OverlayTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onTap() {
    }

    public void onDoubleTap() {
    }

    public void onLongPress() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }
}
