package com.syviria.mobikidbrowser;

import android.view.View;

/**
 * Forwards every click to toggleBookmark; the clicked view is not checked.
 */
final class TertiaryClickListener implements View.OnClickListener {
    private BrowserActivity activity;

    TertiaryClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BrowserActivity.toggleBookmark(this.activity);
    }
}
