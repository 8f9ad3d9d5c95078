/*
 * Shows the blockade on the UI thread for a URL reported through BlockadeControlListener.onEvent.
 * It picks a display name, chooses between hiding the pin info and showing it from the session's
 * pin failure count, makes the container visible, and maps the status code to a BlockadeType. Any
 * throwable ends the update silently.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.np;

import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikidbrowser.model.util.UiUtils;
import com.syviria.mobikidbrowser.view.access.BlockadeType;

final class BlockadeUpdateRunnable implements Runnable {
    private long status;
    private String url;

    private BlockadeControlListener listener;

    BlockadeUpdateRunnable(BlockadeControlListener browserFragment,
                           String s, long status) {
        this.listener = browserFragment;
        this.url = s;
        this.status = status;
    }

    @Override
    public void run() {
        Tabs tabs = Tabs.d();
        np tab = tabs.b();
        String name = null;
        try {
            if (tab != null) {
                // If tab.f() equals the reported URL, ignoring case, the tab's tab.i() value
                // becomes the name. Otherwise the URL itself is used. With no tab, name stays
                // null.
                if (tab.f() != null && tab.f().equalsIgnoreCase(url)) {
                    name = UiUtils.stripTrailingHash(tab.i());
                } else {
                    name = UiUtils.stripTrailingHash(url);
                }
            }

            DataManager model =
                    com.syviria.mobikid.utils.AppHelpers.b(listener.fragment.getActivity());


            // Under three failures, for example 2, the pin info is hidden. From 3 on, isBusy() and
            // onReady() show the blockade with the pin info.
            if (model.session.getPinFailCount() < 3) {
                listener.onHide();
            } else {
                listener.isBusy();
                listener.onReady();
            }
            listener.fragment.blockadeContainer.setVisibility(View.VISIBLE);

            // -1 and -4 map to DENIED, -2 and 0 to BLOCKED, and -3 to RESTRICTED. Any other status
            // leaves the container visible without a show2 call.
            if (status == -1 || status == -4) {
                listener.fragment.blockadeView.show2(url, name, BlockadeType.DENIED, listener.fragment.menuEnabled);
            } else if (status == -2 || status == 0) {
                listener.fragment.blockadeView.show2(url, name, BlockadeType.BLOCKED, listener.fragment.menuEnabled);
            } else if (status == -3) {
                listener.fragment.blockadeView.show2(url, name, BlockadeType.RESTRICTED, listener.fragment.menuEnabled);
            }
        } catch (Throwable ignore) {
        }
    }
}
