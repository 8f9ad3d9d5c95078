package com.syviria.mobikidbrowser.model.history;

import android.content.Context;

/**
 * The history store of one browser screen. The rows themselves are the ActiveAndroid table
 * History (HistoryDB); this holds the screen's context until close.
 */
public final class HistoryModel {
    private Context context;

    public HistoryModel(Context context) {
        this.context = context;
    }

    /**
     * Drops the context; the model is not used after this.
     */
    public final void close() {
        context = null;
    }
}
