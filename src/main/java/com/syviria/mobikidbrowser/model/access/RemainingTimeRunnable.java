package com.syviria.mobikidbrowser.model.access;

import android.widget.Toast;

/**
 * Shows the "about one minute left" notice for a site.
 */
final class RemainingTimeRunnable implements Runnable {
    private SiteAccessManager manager;
    private String message;

    RemainingTimeRunnable(SiteAccessManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(manager.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
