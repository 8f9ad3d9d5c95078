/*
 * Keeps the adapter's dataValid flag in step with its cursor. A change marks the data valid; an
 * invalidation marks it invalid, so getItemCount returns 0. Both then refresh the adapter.
 */
package com.syviria.mobikidbrowser.model.util;

import android.database.DataSetObserver;

/**
 * Updates the adapter when its cursor's data changes or is invalidated.
 */
final class CursorChangeObserver extends DataSetObserver {

    private CursorRecyclerAdapter adapter;

    CursorChangeObserver(final CursorRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        adapter.dataValid = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
        adapter.dataValid = false;
        adapter.notifyDataSetChanged();
    }
}
