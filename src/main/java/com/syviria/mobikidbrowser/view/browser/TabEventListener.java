/*
 * Turns events from Tabs into updates of TabsListFragment. TITLE and THUMBNAIL redraw one row and
 * then reload the list, SELECTED and ADDED reload it, and CLOSED shows an undo snackbar before
 * reloading. All other events are ignored.
 */
package com.syviria.mobikidbrowser.view.browser;

import org.mozilla.gecko.np;
import org.mozilla.gecko.oh;
import org.mozilla.gecko.oj;

final class TabEventListener implements oh {

    private TabsListFragment fragment;

    TabEventListener(TabsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(np tab, oj event, Object data) {
        switch (event) {
            case TITLE:
            case THUMBNAIL:
                TabsListFragment.refreshTab(fragment, tab);
                // falls through to reload the whole list
            case SELECTED:
            case ADDED:
                TabsListFragment.reloadTabs(fragment);
                break;
            case CLOSED:
                TabsListFragment.showUndoSnackbar(fragment, tab);
                TabsListFragment.reloadTabs(fragment);
                break;
            default:
                break;
        }
    }
}
