/*
 * Serves as TabsListFragment's remove callback. A click at a position closes that tab through
 * TabsListFragment.closeTab; long clicks return false, so they are not consumed.
 */
package com.syviria.mobikidbrowser.view.browser;

import com.syviria.mobikidbrowser.model.util.PositionCallback;

final class TabItemListener implements PositionCallback {

    private TabsListFragment fragment;

    TabItemListener(TabsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        TabsListFragment.closeTab(fragment, position);
    }

    @Override
    public final boolean onItemLongClick(int position) {
        return false;
    }
}
