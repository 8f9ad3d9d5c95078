/*
 * Holds the fragment, tab and Tabs instance that a BackNavigationRunnable needs when a
 * "Browser:OnBackPressed" reply arrives. Method a runs that step only when the message's "handled"
 * flag is false, and method b runs it in every case.
 */
package com.syviria.mobikidbrowser.view.browser;

import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.np;
import org.mozilla.gecko.util.NativeJSObject;

final class BackPressedEvent extends org.mozilla.gecko.util.k {
    final BrowserBaseFragment browserFragment;
    final np tab;
    final Tabs tabs;

    BackPressedEvent(BrowserBaseFragment browserFragment, String event, Object data, np tab, Tabs tabs) {
        super(event, null);
        this.browserFragment = browserFragment;
        this.tab = tab;
        this.tabs = tabs;
    }

    private void postBackNavigation() {
        // Each call builds a new runnable bound to this event and hands it to
        // org.mozilla.gecko.util.v.a.
        org.mozilla.gecko.util.v.a(new BackNavigationRunnable(this));
    }

    @Override
    public final void a(NativeJSObject message) {
        if (!message.getBoolean("handled")) {
            postBackNavigation();
        }
    }

    @Override
    public final void b(NativeJSObject message) {
        postBackNavigation();
    }
}
