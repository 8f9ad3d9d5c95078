package com.syviria.framework.utils;

/**
 * Logging switches of the analytics part. All off in a release build.
 */
public final class DebugConfig {

    /** General debug switch of the analytics settings. */
    public static boolean enabled = false;

    /** Logs the tracked analytics events. */
    public static boolean LOG_ANALYTICS = false;

    /** Logs the install referrers the campaign receiver gets. */
    public static boolean LOG_CAMPAIGN_RECEIVER = false;

    private DebugConfig() {
    }
}
