/*
 * Implements ControlCallbacks for a BrowserFragment, driving its blockade container,
 * BrowserBlockadeView and pinPadShown flag. onEvent and onEnabledChanged post their view changes
 * through runOnUiThread to BlockadeUpdateRunnable and BlockadeHideRunnable, which reach the
 * fragment through the package-visible fragment field. The remaining methods touch the views on
 * the calling thread.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

import com.syviria.mobikid.model.controlls.ControlCallbacks;
import com.syviria.mobikidbrowser.view.access.BrowserBlockadeView;

import org.mozilla.gecko.Tabs;

final class BlockadeControlListener implements ControlCallbacks {
    final BrowserFragment fragment;

    BlockadeControlListener(BrowserFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onReady() {

        BrowserBlockadeView blockade = fragment.blockadeView;
        blockade.getBlockadeView().getInfoAboutPin().show();
        blockade.showBlockade();
    }

    @Override
    public void onEvent(int tabId, final String url, final long status) {
        Tabs tabs = Tabs.d();
        // Events whose tabId fails tabs.b(tabId) are dropped without any UI change.
        boolean appOpen = tabs.b(tabId);
        if (appOpen) {
            try {
                // Any exception here, including a NullPointerException when getActivity() returns
                // null, is caught, and the event is lost.
                fragment.getActivity().runOnUiThread(new BlockadeUpdateRunnable(this, url, status));
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onEnabledChanged(boolean shown) {
        // The flag is written on the calling thread before the hide is posted, so isActive can
        // report it at once.
        fragment.pinPadShown = shown;
        try {
            fragment.getActivity().runOnUiThread(new
                                                        BlockadeHideRunnable(this));
        } catch (Exception ignore) {
        }

    }

    @Override
    public void onHide() {
        fragment.blockadeView.getBlockadeView().getInfoAboutPin().hide();
    }

    @Override
    public boolean isActive() {

        // True when the container or the blockade view is VISIBLE, or when pinPadShown is set. A
        // throwable, for example from a blockadeView already cleared in releaseViews, gives false.
        boolean result = false;
        try {
            result = fragment.blockadeContainer.getVisibility() == View.VISIBLE ||
                    fragment.blockadeView.getVisibility() == View.VISIBLE ||
                    (fragment.pinPadShown);
        } catch (Throwable ignore) {
        }
        return result;
    }

    @Override
    public boolean isBusy() {
        boolean result = false;
        BrowserBlockadeView blockade = fragment.blockadeView;
        // Besides answering, a visible pin pad is switched back to the blockade through
        // showBlockade().
        if (blockade.getPinPadView().getVisibility() == View.VISIBLE) {
            blockade.showBlockade();
            result = true;
        }
        return result;

    }

    @Override
    public void onStop() {
        fragment.showErrorMessage();
    }

    @Override
    public void onStart() {
        fragment.showInfoMessage();
    }
}
