/*
 * Orders StatEvent objects in ascending order of getStart(); equal starts tie.
 */
package com.syviria.mobikid.stats;

import java.util.Comparator;

/** package */final class StatValueComparator implements Comparator {

    /** DB */
    StatValueComparator(final StatsDatabase statsDatabase) {
        super();
    }

    /*
     * (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(final Object object1, final Object object2) {

        StatEvent se1 = (StatEvent) object1;
        StatEvent se2 = (StatEvent) object2;

        // Comparing with < and > gives -1, 1 or 0 without subtracting the two starts.
        if (se1.getStart() < se2.getStart()) {
            return -1;
        } else {
            if (se1.getStart() > se2.getStart()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
