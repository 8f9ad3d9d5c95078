package com.syviria.mobikidbrowser.view.browser;

import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikidbrowser.model.util.PositionCallback;

import org.mozilla.gecko.np;

/**
 * Used as selectListener: a click passes the tab to BrowserApp2.selectTab, then leaves the list
 * through back. Long clicks are not consumed.
 */
final class TabItemSwipeListener implements PositionCallback {

    private TabsListFragment fragment;

    TabItemSwipeListener(TabsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        np tab = fragment.adapter.getTab(position);
        BrowserApp2.selectTab(tab);
        fragment.getActivity().onBackPressed();
    }

    @Override
    public final boolean onItemLongClick(int position) {
        return false;
    }
}
