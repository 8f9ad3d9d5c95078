package com.syviria.framework.location;

/**
 * One position of the device: where, when, how exact, and whether it is stored already.
 */
public class LocationInfo {

    private final double latitude;
    private final double longitude;
    private long time;
    private float accuracy;
    private boolean stored;

    public LocationInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    /** @return when the position was taken, in milliseconds */
    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    /** @return the accuracy radius, in meters */
    public final float getAccuracy() {
        return accuracy;
    }

    public final void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /** @return true when the position was read from, or written to, the local database */
    public final boolean isStored() {
        return stored;
    }

    public final void setStored(boolean stored) {
        this.stored = stored;
    }
}
