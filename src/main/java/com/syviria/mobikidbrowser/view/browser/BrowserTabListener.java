/*
 * When a tab for which Tabs.d().a(tab) is true is RESTORED or STARTs, it shows or hides the
 * blockade container, depending on whether UiUtils.isUrlValid rejects the tab's tab.f() value. A
 * valid URL leaves the container as it is.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.np;
import org.mozilla.gecko.oh;
import org.mozilla.gecko.oj;

import com.syviria.mobikidbrowser.model.util.UiUtils;

final class BrowserTabListener implements oh {
    private BrowserFragment fragment;

    BrowserTabListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(np tab, oj type, Object data) {
        if (Tabs.d().a(tab)) {
            switch (type) {
                case RESTORED:
                case START:
                    // A null tab is checked as the empty string.
                    String uri = tab != null ? tab.f() : "";
                    boolean valid = UiUtils.isUrlValid(uri);
                    if (!valid) {
                        // With the blockade on, an invalid URL shows the container and resets the
                        // view to its blockade state. With it off, GONE removes the container from
                        // layout.
                        if (fragment.blockadeEnabled) {
                            fragment.blockadeContainer.setVisibility(View.VISIBLE);
                            fragment.blockadeView.hide();
                            fragment.blockadeView.showBlockade();
                        } else {
                            fragment.blockadeContainer.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
        switch (type) {
            case CLOSED: {
                break;
            }

        }
    }
}
