package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

/**
 * Forwards close clicks to the owner. No position is passed to openHomeTab.
 */
final class TabCloseClickListener implements View.OnClickListener {
    private TabsListFragment owner;

    TabCloseClickListener(TabsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TabsListFragment.openHomeTab(owner);
    }
}
