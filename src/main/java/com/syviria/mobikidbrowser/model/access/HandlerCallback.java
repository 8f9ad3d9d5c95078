package com.syviria.mobikidbrowser.model.access;

import android.os.Message;

import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;

/**
 * Runs on the manager's own thread. The first message (Integer.MIN_VALUE) carries the dispatcher
 * of that thread; from then on the manager posts to it: 0 a page-loaded check (obj is the tab id),
 * 1 the once-a-second charge of the open sites, 2 a check for changed site rules, 4 a fetch of
 * the rules of one site (obj is its URL, or null for every change since the last sync).
 */
final class HandlerCallback implements MessageListener {
    private SiteAccessManager manager;

    HandlerCallback(SiteAccessManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onMessage(Message msg) {
        switch (msg.what) {
            case Integer.MIN_VALUE:
                manager.handler = (MessageDispatcher) msg.obj;
                // The time charge then repeats every second through message 1.
                manager.scheduleTabRefresh();
                break;
            case 0:
                SiteAccessManager.handlePageLoaded(manager, msg);
                break;
            case 1:
                manager.refreshSites();
                manager.scheduleTabRefresh();
                break;
            case 2:
                manager.startSiteLoader(manager.launcher, null);
                manager.scheduleSiteCheck();
                break;
            case 4:
                manager.startSiteLoader(manager.launcher, (String) msg.obj);
                break;
            default:
                break;
        }
    }
}
