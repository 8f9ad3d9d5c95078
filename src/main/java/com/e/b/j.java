package com.e.b;

import com.squareup.picasso.Callback;
import com.syviria.mobikid.configs.avatars.LoadingStateTracker;

/**
 * Marks an avatar url as loading while Picasso fetches it, and as loaded once it has finished,
 * whether it succeeded or failed.
 */
public final class j implements Callback {

    private final LoadingStateTracker tracker;
    private final String url;

    public j(LoadingStateTracker tracker, String url) {
        this.tracker = tracker;
        this.url = url;
        tracker.markLoading(url);
    }

    @Override
    public void onSuccess() {
        tracker.markLoaded(url);
    }

    @Override
    public void onError() {
        tracker.markLoaded(url);
    }
}
