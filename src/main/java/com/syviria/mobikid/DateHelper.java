package com.syviria.mobikid;

/**
 * Date values as the app stores them.
 */
public final class DateHelper {

    private DateHelper() {
    }

    /**
     * @return the current time on the server's clock (ServerTime), the clock the history list
     *         sorts its rows into days by
     */
    public static long getCurrentDate() {
        return ServerTime.currentServerTime();
    }
}
