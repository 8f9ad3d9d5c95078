package com.syviria.mobikidbrowser.model.access;

import org.mozilla.gecko.np;
import org.mozilla.gecko.oh;
import org.mozilla.gecko.oj;

/**
 * Keeps one LoadTracker per open tab: a new location sets the tracker's page and cancels the
 * pending check, and the end of the load queues the check that allows or blocks the page.
 */
final class TabsListener implements oh {
    private SiteAccessManager manager;

    TabsListener(SiteAccessManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a(np tab, oj event, Object data) {
        switch (event) {
            case ADDED:
                manager.addTab(tab.b());
                break;
            case CLOSED:
                // A download waiting for this tab's page is dropped with the tab.
                SiteAccessManager.clearPendingDownload(manager, tab.b());
                manager.removeTab(tab.b());
                break;
            case LOCATION_CHANGE:
                manager.onTabPageCorrectLoading(tab.b(), tab.f());
                break;
            case STOP:
                manager.onTabPageLoaded(tab.b(), tab.f());
                break;
            default:
                break;
        }
    }
}
