package com.syviria.fabcomponent;

/**
 * Marker interface without methods. FabButton2 carries it, and the schedule items of the app list
 * (TimeWindow, DailyLimit, UsageCounter) are kept in lists of this type and told apart with
 * instanceof.
 */
public interface FabStateListener {
}
