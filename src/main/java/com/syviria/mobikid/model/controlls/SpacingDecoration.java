/*
 * RecyclerView decoration that gives every item the same offset on all four sides, chosen by
 * platform API level.
 */
package com.syviria.mobikid.model.controlls;

import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private static int baseSpacing = -5;
    private int spacingX = 0;
    private int spacingY = 0;

    public final void updateSpacing(int width, int height) {
        boolean overAPI21 = (Build.VERSION.SDK_INT >= 21);
        if (overAPI21) {
            spacingX = 5;
            spacingY = 5;
        } else {
            // Below API 21 this is -5 + 5 = 0 px per side; from API 21 on it is 5 px.
            spacingX = baseSpacing + 5;
            spacingY = baseSpacing + 5;
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parentView) {
        // Before updateSpacing is called, both values are 0, so items get no offset.
        outRect.set(spacingX, spacingY, spacingX, spacingY);
    }
}
