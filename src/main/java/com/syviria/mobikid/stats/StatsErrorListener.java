/*
 * Handles a failed statistics upload from the cache framework. It clears the database's sendThread
 * so another send can start. It also empties and detaches the event list that StatsFileTask
 * attached to the request as its tag.
 */
package com.syviria.mobikid.stats;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.error.PageError;

import java.util.ArrayList;

/** package */final class StatsErrorListener implements ErrorListener {

    /** DB */
    private StatsDatabase statsManager;

    /**
     * Constructor
     * @param statsDatabase the statsManager
     */
    StatsErrorListener(final StatsDatabase statsDatabase) {
        super();

        // Keeps the database so the listener can reset its shared sendThread field.
        this.statsManager = statsDatabase;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.syviria.framework.cache.core.ErrorListener#onError(com
     * .syviria.framework.cache.net.error.PageError,
     * com.syviria.framework.cache2.Request, int)
     */
    @Override
    public final void onError(final PageError pError, final Request pRequest, final int pResponseCode) {
        if (StatsDatabase.DEBUG) {
            try {
                StringBuilder sb = new StringBuilder("ERROR with requestcode: ");
                sb.append(pResponseCode);
                sb.append(" ");
            } catch (Throwable e) {
            }
        }

        // StatsFileTask sets the same field to null on each of its failure paths.
        statsManager.sendThread = null;

        if (pRequest != null) {
            // The tag is expected to be the ArrayList set by StatsFileTask. A cast error or a
            // missing tag is caught here, so onError still returns normally.
            try {
                ((ArrayList<?>) pRequest.getTag()).clear();
                pRequest.setTag((Object) null);
            } catch (Throwable e) {
            }
        }
    }

}
