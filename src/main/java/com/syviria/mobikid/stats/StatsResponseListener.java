package com.syviria.mobikid.stats;

import com.syviria.framework.cache.core.ResponseListener;
import com.syviria.framework.cache2.Request;

import java.util.ArrayList;

/** package */final class StatsResponseListener implements ResponseListener<String> {

    /** DB */
    private StatsDatabase statsManager;

    /**
     * Constructor
     * @param statsDatabase the statsManager
     */
    StatsResponseListener(final StatsDatabase statsDatabase) {
        super();

        this.statsManager = statsDatabase;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.syviria.framework.cache.core.ResponseListener#onResponse(java.lang.Object,
     * com.syviria.framework.cache2.Request, int)
     */
    @Override
    public final void onResponse(final String response, final Request pRequest, final int pResponseCode) {
        // The sent events are the request's tag. They leave the table only when the server
        // accepted them; otherwise they go again with the next upload.
        if (pRequest != null) {
            try {
                ArrayList<?> events = (ArrayList<?>) pRequest.getTag();
                if (response != null && response.contains("\"status\": 1")) {
                    statsManager.deleteEvents(events);
                }
                events.clear();
                pRequest.setTag((Object) null);
            } catch (Throwable e) {
            }
        }

        statsManager.sendThread = null;
    }

}
