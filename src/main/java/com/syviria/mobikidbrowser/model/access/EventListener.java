package com.syviria.mobikidbrowser.model.access;

import com.syviria.mobikid.model.controlls.TextValidator;

import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.np;

/**
 * The PIN pad of the blockade. The parent's PIN, checked like on the app block screen, lifts the
 * site rules for the pages loaded from then on and removes the overlay from the current one; a
 * download waiting for the current tab starts.
 */
final class EventListener implements TextValidator {
    private SiteAccessManager manager;

    EventListener(SiteAccessManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean validate(String text) {
        if (manager.launcher == null || !manager.launcher.getDataManager().session.checkPin(text)) {
            return false;
        }
        manager.unlocked = true;
        SiteAccessManager.updateDownloadBlock(manager, false);
        if (manager.controller != null) {
            manager.controller.onEnabledChanged(false);
        }
        np tab = Tabs.d().b();
        if (tab != null) {
            SiteAccessManager.startDownloadForTab(manager, tab.b());
        }
        return true;
    }
}
