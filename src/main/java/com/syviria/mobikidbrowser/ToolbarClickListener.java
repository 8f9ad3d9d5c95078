package com.syviria.mobikidbrowser;

import android.view.View;

/**
 * Forwards every click to goBack; the clicked view is not checked.
 */
final class ToolbarClickListener implements View.OnClickListener {
    private BrowserActivity activity;

    ToolbarClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BrowserActivity.goBack(this.activity);
    }
}
