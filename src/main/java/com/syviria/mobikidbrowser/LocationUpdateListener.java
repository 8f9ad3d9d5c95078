/*
 * Forwards each location fix to Gecko through GeckoAppShell.a. Provider and status changes are
 * ignored.
 */
package com.syviria.mobikidbrowser;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.GeckoEvent;

final class LocationUpdateListener implements LocationListener {
    LocationUpdateListener(BrowserActivity activity) {
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The Location is wrapped by GeckoEvent.createLocationEvent before it is handed on.
        GeckoAppShell.a(GeckoEvent.createLocationEvent(location));
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
