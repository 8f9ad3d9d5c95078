package com.syviria.mobikid.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.syviria.framework.statistics.StatisticEvent;
import com.syviria.framework.statistics.StatisticsManager;
import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.launchdata.VisibilityFlag;
import com.syviria.mobikid.stats.StatEvent;

import de.greenrobot.event.EventBus;

/**
 * Reports the kid's location to the statistics while the parent has location sharing on. The
 * switch in the settings posts a VisibilityFlag, which starts or stops the updates.
 */
public final class LocationTracker implements LocationListener {

    /** At most one fix every ten minutes ... */
    private static final long MIN_TIME_MS = 10 * 60 * 1000L;

    /** ... and only after a move of 50 metres. */
    private static final float MIN_DISTANCE_M = 50f;

    private final Context context;

    private final StatisticsManager sink;

    private boolean tracking;

    /**
     * @param launcher the service the tracker runs in
     * @param sink where the location events go
     */
    public LocationTracker(LauncherContext launcher, StatisticsManager sink) {
        this.context = launcher.getContext();
        this.sink = sink;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTracking(LocationUtils.isLocalizationEnabled(context));
    }

    /**
     * The parent switched location sharing on or off.
     */
    public void onEvent(VisibilityFlag flag) {
        setTracking(flag.getVisible());
    }

    /**
     * The service released its data: the updates stop and the switch is no longer followed.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        setTracking(false);
    }

    private synchronized void setTracking(boolean enabled) {
        if (enabled == tracking) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (enabled) {
            // Each provider is asked on its own: one that is missing or not permitted is skipped.
            for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                try {
                    manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                } catch (Throwable ignore) {
                }
            }
        } else {
            try {
                manager.removeUpdates(this);
            } catch (Throwable ignore) {
            }
        }
        tracking = enabled;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (sink != null && location != null) {
            sink.send(StatisticEvent.create(StatEvent.newLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy())));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
