/*
 * Closes a tab by a rightward swipe on its row in the TabsListFragment list, passing the row's
 * adapter position to TabsListFragment.closeTab. Returning false from onMove rejects every drag
 * move.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    private TabsListFragment owner;

    SwipeDeleteCallback(TabsListFragment owner, int dragDirs, int swipeDirs) {
        // start swipe flag is ItemTouchHelper.RIGHT
        // dragDirs is not used, pass 0 to dragDirs
        super(0, ItemTouchHelper.RIGHT);
        this.owner = owner;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        new StringBuilder("onSwiped : ").append(viewHolder.getAdapterPosition());
        // The position is read at swipe time rather than bind time, so it reflects removals made
        // since the row was bound.
        int pos = viewHolder.getAdapterPosition();
        TabsListFragment.closeTab(owner, pos);
    }
}
