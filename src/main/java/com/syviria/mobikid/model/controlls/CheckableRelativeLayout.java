/*
 * A RelativeLayout that keeps a checked flag, flips it on each click and reports it as the checked
 * drawable state, so state-list drawables on this view can react to it.
 */
package com.syviria.mobikid.model.controlls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout
    implements Checkable
{

    public CheckableRelativeLayout(Context context)
    {
        super(context);
        checked = false;
    }

    public CheckableRelativeLayout(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        checked = false;
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int i)
    {
        // One extra slot is requested so mergeDrawableStates has room for the checked state when
        // it is added.
        int[] state = super.onCreateDrawableState(i + 1);
        if (isChecked())
        {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    @Override
    public boolean performClick()
    {
        // The toggle happens before the super call, so click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean flag)
    {
        // Only a real change refreshes the drawable state, so setting the same value twice does no
        // extra work.
        if (flag != checked)
        {
            checked = flag;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle()
    {
        boolean flag;
        if (!checked)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        setChecked(flag);
    }

    private static final int CHECKED_STATE[] = {
        android.R.attr.state_checked
    };
    private boolean checked;

}
