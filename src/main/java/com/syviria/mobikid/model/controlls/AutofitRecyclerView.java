/*
 * A RecyclerView laid out as a grid whose column count follows its measured width. The column
 * width is read once from the android:columnWidth attribute at construction. The grid starts with
 * one column, and each measure pass divides the measured width by the column width and updates the
 * GridLayoutManager's span count.
 */
package com.syviria.mobikid.model.controlls;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AutofitRecyclerView extends RecyclerView
{
    public AutofitRecyclerView(Context context)
    {
        super(context);
        columnWidthPx = -1;
        spanCount = -1;
        init(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        columnWidthPx = -1;
        spanCount = -1;
        init(context, attributeset);
    }

    public AutofitRecyclerView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        columnWidthPx = -1;
        spanCount = -1;
        init(context, attributeset);
    }

    /**
     * With no attributes, or no columnWidth among them, columnWidthPx stays -1. The grid then
     * keeps its single column, because onMeasure only resizes for a positive width.
     */
    private void init(Context context, AttributeSet attributeset)
    {
        if (attributeset != null)
        {
            TypedArray typedarray = context.obtainStyledAttributes(attributeset, new int[] {
                android.R.attr.columnWidth
            });
            columnWidthPx = typedarray.getDimensionPixelSize(0, -1);
            typedarray.recycle();
        }
        layoutManager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(layoutManager);
    }

    /**
     * Reads the span count from the layout manager, so it reflects the last measure pass.
     */
    public int getColumnCount()
    {
        return layoutManager.getSpanCount();
    }

    @Override
    protected void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
        // Fit as many columns of the configured width as the measured width allows
        if (columnWidthPx > 0)
        {
            // Integer division rounds down and Math.max keeps at least one column: 1000 px wide
            // with 300 px columns gives 3, and 200 px wide gives 0, which is raised to 1.
            spanCount = Math.max(1, getMeasuredWidth() / columnWidthPx);
            layoutManager.setSpanCount(spanCount);
        }
    }

    private int columnWidthPx;
    private GridLayoutManager layoutManager;
    private int spanCount;
}
