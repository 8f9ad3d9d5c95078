/*
 * RelativeLayout that takes every touch for itself, so its children never receive one.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

final class TouchBlockingLayout extends RelativeLayout {

    public TouchBlockingLayout(StatusBarOverlay owner, Context context) {
        super(context);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return true;
    }
}
