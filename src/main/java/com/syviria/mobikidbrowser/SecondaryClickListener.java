package com.syviria.mobikidbrowser;

import android.view.View;

/**
 * Forwards every click to goForward; the clicked view is not checked.
 */
final class SecondaryClickListener implements View.OnClickListener {
    private BrowserActivity activity;

    SecondaryClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BrowserActivity.goForward(this.activity);
    }
}
