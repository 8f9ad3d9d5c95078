/*
 * Orders StatEvent objects by their type code alone. Type 0 sorts first, then 1, then 2, and every
 * other type sorts after those. Two events with the same type tie, and so do any two types outside
 * 0 to 2.
 */
package com.syviria.mobikid.stats;

import java.util.Comparator;

/** package */final class StatTypeComparator implements Comparator {

    /** DB */
    StatTypeComparator(final StatsDatabase statsDatabase) {
        super();
    }

    /*
     * (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(final Object object1, final Object object2) {

        int ret = -1;

        StatEvent se1 = (StatEvent) object1;
        StatEvent se2 = (StatEvent) object2;

        // CHECKSTYLE:OFF
        if (se1.getType() == 0 && se2.getType() == 0 || se1.getType() == 1 && se2.getType() == 1 || se1.getType() == 2
                && se2.getType() == 2) {

            // Both events share type 0, 1 or 2, so neither goes first.
            ret = 0;

        } else if (se1.getType() == 0) {

            // Type 0 against 1 returns -1 here, and 2 against 0 returns 1 on the next branch.
            ret = -1;

        } else if (se2.getType() == 0) {

            ret = 1;

        } else if (se1.getType() == 1) {

            ret = -1;

        } else if (se2.getType() == 1) {

            ret = 1;

        } else if (se1.getType() == 2) {

            // Type 2 against 5 returns -1, and 5 against 2 returns 1 below.
            ret = -1;

        } else if (se2.getType() == 2) {

            ret = 1;

        } else {

            // Neither type is 0, 1 or 2, for example 3 and 7, so the pair ties.
            ret = 0;
        }
        // CHECKSTYLE:ON

        return ret;
    }
}
