/*
 * Runs on the UI thread after BlockadeControlListener.onEnabledChanged. It makes the blockade
 * container invisible and resets the blockade view with hide() followed by showBlockade().
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

final class BlockadeHideRunnable implements Runnable {
    private BlockadeControlListener listener;

    BlockadeHideRunnable(BlockadeControlListener browserFragment) {
        listener = browserFragment;
    }

    @Override
    public void run() {
        listener.fragment.blockadeContainer.setVisibility(View.INVISIBLE);
        listener.fragment.blockadeView.hide();
        listener.fragment.blockadeView.showBlockade();
    }
}
