/*
 * Carries the flag from BrowserActivityDelegate.a(boolean) and applies it to Analytics for the
 * delegate's activity, the same call that method makes inline.
 */
package com.syviria.mobikidbrowser;

import support.app.ui.activity.util.Analytics;

final class DelegateRunnable implements Runnable {
    private BrowserActivityDelegate owner;
    private boolean enabled;

    DelegateRunnable(BrowserActivityDelegate owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        Analytics.setEnabled(this.owner.activity, this.enabled);
    }
}
