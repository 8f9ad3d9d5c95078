package com.syviria.mobikid.stats;

import com.syviria.mobikid.ServerTime;

/**
 * One row of the Stats table: an app or a site used from start to end, or a location fix.
 * An app or site event is handed to the statistics twice, once when it opens and once more after
 * setEnd; the row id it gets when first stored makes the second store update that row.
 */
public final class StatEvent {

    /** Type of an application event, sent first in the file. */
    public static final int TYPE_APP = 0;
    /** Type of a web site event. */
    public static final int TYPE_SITE = 1;
    /** Type of a location fix; its name holds "latitude,longitude". */
    public static final int TYPE_LOCATION = 2;

    /** sts_id, 0 until the event is stored. */
    long id;

    /** sts_name: the package, the site address or the position. */
    private String name;

    /** sts_type */
    private int type;

    /** sts_val1: server time of the start. */
    private long start;

    /** sts_val2: server time of the end, 0 while the event is open. */
    private long end;

    /** sts_accuracy: accuracy of a location fix in metres, 0 for the other types. */
    private double accuracy;

    /** sts_blocked: 1 when the site was blocked, 0 when it was allowed. */
    private long granted;

    StatEvent(final long id, final String name, final int type, final long start, final long end,
            final double accuracy, final long granted) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.start = start;
        this.end = end;
        this.accuracy = accuracy;
        this.granted = granted;
    }

    /**
     * @param packageName the package of the application
     * @return an open application event starting now
     */
    public static StatEvent newApp(final String packageName) {
        return new StatEvent(0, packageName, TYPE_APP, ServerTime.currentServerTime(), 0, 0, 0);
    }

    /**
     * @param site the address of the site
     * @return an open site event starting now
     */
    public static StatEvent newSite(final String site) {
        return new StatEvent(0, site, TYPE_SITE, ServerTime.currentServerTime(), 0, 0, 0);
    }

    /**
     * A location fix starts and ends at the same moment, so it is complete at once.
     *
     * @return a location event at the current server time
     */
    public static StatEvent newLocation(final double latitude, final double longitude, final float accuracy) {
        final long now = ServerTime.currentServerTime();
        return new StatEvent(0, latitude + "," + longitude, TYPE_LOCATION, now, now, accuracy, 0);
    }

    public int getType() {
        return type;
    }

    /**
     * @return the package, the site address or the position of a location fix
     */
    public String getAppName() {
        return name;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(final long end) {
        this.end = end;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public long getGranted() {
        return granted;
    }

    public void setGranted(final long granted) {
        this.granted = granted;
    }
}
