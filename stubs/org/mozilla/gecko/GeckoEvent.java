/* Stand-in for the Gecko engine's GeckoEvent (org.mozilla.gecko.GeckoEvent): an event for the engine, sent with
   GeckoAppShell; it carries its kind, a name and a string payload. */
package org.mozilla.gecko;

import android.location.Location;

public class GeckoEvent {
    static final int APP_BACKGROUNDING = 1;
    static final int APP_FOREGROUNDING = 2;
    static final int BROADCAST = 3;
    static final int LOCATION = 4;
    static final int URI_LOAD = 5;

    private final int type;
    private final String name;
    private final String data;
    private final Location location;

    private GeckoEvent(int type, String name, String data, Location location) {
        this.type = type;
        this.name = name;
        this.data = data;
        this.location = location;
    }

    public static GeckoEvent createAppBackgroundingEvent() {
        return new GeckoEvent(APP_BACKGROUNDING, null, null, null);
    }

    public static GeckoEvent createAppForegroundingEvent() {
        return new GeckoEvent(APP_FOREGROUNDING, null, null, null);
    }

    public static GeckoEvent createBroadcastEvent(String name, String data) {
        return new GeckoEvent(BROADCAST, name, data, null);
    }

    public static GeckoEvent createLocationEvent(Location location) {
        return new GeckoEvent(LOCATION, null, null, location);
    }

    public static GeckoEvent createURILoadEvent(String uri) {
        return new GeckoEvent(URI_LOAD, null, uri, null);
    }

    int type() {
        return type;
    }

    String name() {
        return name;
    }

    String data() {
        return data;
    }
}
