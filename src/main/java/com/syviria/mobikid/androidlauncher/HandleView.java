package com.syviria.mobikid.androidlauncher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.syviria.mobikid.R;

/**
 * Handle view that hands focus over to the workspace when no other view takes it.
 */

public class HandleView extends ImageView {

    private static final int DEFAULT_ORIENTATION = 1;
    private static final int VERTICAL = 1;

    // The launcher object
    private AndroidLauncherFragment launcher;

    /**
     * Orientation of the handle, read from the layout attributes.
     */
    private int orientation = DEFAULT_ORIENTATION;

    public HandleView(Context context) {
        super(context);
    }

    public HandleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray values = context.obtainStyledAttributes(attrs,
                R.styleable.launcher23_HandleView, defStyle, 0);
        orientation = values.getInt(R.styleable.launcher23_HandleView_orientation,
                DEFAULT_ORIENTATION);
        values.recycle();

        setContentDescription(context.getString(R.string.toolbar_collapse_menu));
    }

    @Override
    public View focusSearch(int direction) {
        View newFocus = super.focusSearch(direction);

        if (newFocus == null && launcher.isWorkspaceLocked() == false) {
            Workspace workspace = launcher.getWorkspace();

            workspace.dispatchUnhandledMove(null, direction);
            // A vertical handle keeps the focus when moving down
            if (orientation == VERTICAL && direction == FOCUS_DOWN) {
                newFocus = this;
            } else {
                newFocus = workspace;
            }
        }

        return newFocus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignore presses while the workspace is locked
        if (event.getAction() == MotionEvent.ACTION_DOWN && launcher.isWorkspaceLocked())
            return false;
        return super.onTouchEvent(event);
    }

    void setLauncher(AndroidLauncherFragment launcher) {
        this.launcher = launcher;
    }
}
