/*
 * Forwards a view's click and long click to a PositionCallback with the position fixed at
 * construction; the long-click result goes back to the view, where true consumes the event.
 */
package com.syviria.mobikidbrowser.model.util;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener, View.OnLongClickListener {

    private int position;
    private PositionCallback callback;

    public PositionClickListener(final int position, final PositionCallback callback) {
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        callback.onItemClick(position);
    }

    @Override
    public final boolean onLongClick(View view) {
        return callback.onItemLongClick(position);
    }

}
