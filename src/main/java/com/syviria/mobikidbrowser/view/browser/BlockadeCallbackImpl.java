/*
 * Forwards BlockadeCallback calls from the blockade view into the BrowserFragment's controller.
 * Both methods return without effect while owner.controller is null.
 */
package com.syviria.mobikidbrowser.view.browser;

import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikidbrowser.model.access.BlockadeCallback;

import org.mozilla.gecko.np;

final class BlockadeCallbackImpl implements BlockadeCallback {
    private BrowserFragment owner;

    BlockadeCallbackImpl(BrowserFragment owner) {
        this.owner = owner;
    }

    /**
     * Does nothing without a controller. np.e(false) runs only when BrowserApp2.getCurrentTab() is
     * non-null.
     */
    @Override
    public void onSiteAllowed() {
        if (owner.controller != null) {
            if (BrowserApp2.getCurrentTab() != null) {
                np.e(false);
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        // The controller is read on each call, so a callback created before the controller exists
        // starts working once it is set.
        if (owner.controller != null) {
            owner.controller.openUrl(url);
        }
    }
}
