/*
 * Finishes the BrowserFragment's blockade wiring once "Gecko:Ready" arrives, and only while
 * blockadeEnabled is true. It gives the manager the control listener and the view the blockade
 * callback. Other event names are ignored.
 */
package com.syviria.mobikidbrowser.view.browser;

import org.json.JSONObject;

final class GeckoReadyListener implements org.mozilla.gecko.util.j {
    private BrowserFragment fragment;

    GeckoReadyListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String event, JSONObject data) {
        switch (event) {
            case "Gecko:Ready":
                if (fragment.blockadeEnabled) {
                    // The view callback is set even when blockadeManager is null.
                    if (fragment.blockadeManager != null) {
                        fragment.blockadeManager.setController(fragment.blockadeControl);
                    }
                    fragment.blockadeView.setCallback(fragment.blockadeCallback);
                }
                break;
        }
    }
}
