/*
 * One-shot listener on the activity's contentLayout: on the first global layout it unregisters
 * itself, then starts the session unless sessionStarted is already set.
 */
package com.syviria.mobikidbrowser;

import android.view.ViewTreeObserver;

import org.mozilla.gecko.AppConstants;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private BrowserActivity activity;

    GlobalLayoutListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists, so preJB
        // selects it.
        if (AppConstants.Versions.preJB) {
            this.activity.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.activity.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        if (!this.activity.sessionStarted) {
            BrowserActivity.startSession(this.activity);
        }

    }
}
