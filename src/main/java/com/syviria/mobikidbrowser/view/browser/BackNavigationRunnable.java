/*
 * Performs the back step for a BackPressedEvent, and does nothing when tab.G() is true. Otherwise,
 * if tab.v() is true, it moves the task to the background and passes the tab to tabs.b. Any other
 * tab is passed to tabs.a together with the tab found by the id from tab.e().
 */
package com.syviria.mobikidbrowser.view.browser;

import org.mozilla.gecko.np;

final class BackNavigationRunnable  implements Runnable {
    private BackPressedEvent event;

    BackNavigationRunnable(BackPressedEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        if (!this.event.tab.G()) {
            if (this.event.tab.v()) {
                this.event.browserFragment.getActivity().moveTaskToBack(true);
                this.event.tabs.b(this.event.tab);
                return;
            }

            int parentId = this.event.tab.e();
            np parent = this.event.tabs.c(parentId);
            if (parent != null) {
                this.event.tabs.a(this.event.tab, parent);
            } else {
                this.event.browserFragment.getActivity().moveTaskToBack(true);
            }
        }
    }
}
