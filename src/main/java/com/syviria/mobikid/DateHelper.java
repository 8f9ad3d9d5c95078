package com.syviria.mobikid;

/**
 * Date values as the app stores them.
 */
public final class DateHelper {

    private DateHelper() {
    }

    /**
     * @return the current time in ms since the epoch
     */
    public static long getCurrentDate() {
        return System.currentTimeMillis();
    }
}
