/*
 * Keeps BrowserActivity's toolbar state in step with tab events. Events for a tab accepted by
 * Tabs.d().a(tab) pass through two switches that sync the desktop-mode box and update the
 * bookmark, navigation and page action buttons, desktop mode and history. A final switch runs for
 * every tab, enforcing safe search on PAGE_SHOW and refreshing the bookmark button on TITLE.
 */
package com.syviria.mobikidbrowser;

import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.np;
import org.mozilla.gecko.oh;
import org.mozilla.gecko.oj;

final class TabEventHandler implements oh {
    private BrowserActivity activity;

    TabEventHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(np tab, oj event, Object data) {
        if (Tabs.d().a(tab)) {
            // Because the cases fall through, SELECTED and START run all three updates, LOADED,
            // STOP and PAGE_SHOW skip the checkbox sync, and LOAD_ERROR only refreshes navigation.
            switch (event) {
                case SELECTED:
                case START:
                    BrowserActivity.syncDesktopModeCheckBox(this.activity, tab);
                    // falls through
                case LOADED:
                case STOP:
                case PAGE_SHOW:
                    BrowserActivity.updateBookmarkButton(this.activity, tab);
                    // falls through
                case LOAD_ERROR:
                    BrowserActivity.updateNavigationButtons(this.activity, tab);
                    break;
                case BOOKMARK_ADDED:
                case BOOKMARK_REMOVED:
                    BrowserActivity.updateBookmarkButton(this.activity, tab);
                    break;
                case DESKTOP_MODE_CHANGE:
                    BrowserActivity.syncDesktopModeCheckBox(this.activity, tab);
                    break;
                default:
                    break;
            }
            // PAGE_SHOW for an accepted tab updates the desktop-mode box before its history.
            switch (event) {
                case SELECTED:
                case LOCATION_CHANGE:
                case SECURITY_CHANGE:
                    BrowserActivity.updatePageActionButton(this.activity, tab);
                    break;
                case PAGE_SHOW:
                    this.activity.updateDesktopMode(tab);
                    BrowserActivity.saveHistory(this.activity, tab);
                    break;
                default:
                    break;
            }
        }

        // Runs whether or not the tab passed the check above, so an accepted tab's PAGE_SHOW ends
        // with bookmark, navigation, desktop mode, history and then safe search.
        switch (event) {
            case PAGE_SHOW:
                BrowserActivity.enforceSafeSearch(this.activity, tab);
                break;
            case TITLE:
                BrowserActivity.updateBookmarkButton(this.activity, tab);
                break;
            default:
                break;
        }

    }
}
