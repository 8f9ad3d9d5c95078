package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The project's SwipeRefreshLayout whose pull gesture stays locked until setLayoutMovementEnabled
 * unlocks it (the avatar picker unlocks it once the first pictures are shown).
 */
public class SwipeRefreshLayoutLock extends SwipeRefreshLayout {
    private boolean movementEnabled = false;

    public SwipeRefreshLayoutLock(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutLock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutMovementEnabled(boolean enabled) {
        movementEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return movementEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return movementEnabled && super.onTouchEvent(ev);
    }
}
