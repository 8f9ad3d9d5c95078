/*
 * Holds the analytics tracking ID; the comparison is always false, so the second literal is used.
 */
package com.syviria.mobikid.analytics;

final class AnalyticsConfig {

    public static final String trackingId = "0".equals("1") ? "UA-00000000-9" : "UA-00000000-6";
}
