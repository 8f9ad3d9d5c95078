/* Stand-in for the Gecko engine's host interface (org.mozilla.gecko.v): the engine's hooks into the hosting
   activity, set with GeckoAppShell.a(v). The defaults do nothing and return neutral values. */
package org.mozilla.gecko;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.hardware.SensorEventListener;
import android.location.LocationListener;
import android.view.View;
import android.widget.AbsoluteLayout;

public class v {
    private final Context context;

    public v(Context context) {
        this.context = context;
    }

    /** Shows a plugin view in the given rectangle. */
    public void a(View view, RectF rect, boolean isFullScreen) {
    }

    /** Adds or removes a plugin view. */
    public void a(View view, boolean add) {
    }

    /** Called with the URI of a newly opened page. */
    public void a(String uri) {
    }

    /** Shows a notification of the given kind. */
    public void a(String kind, String text) {
    }

    /** Adds an app-state listener. */
    public void a(ht listener) {
    }

    /** Sets full screen mode. */
    public void a(boolean fullScreen) {
    }

    /** The hosting activity, when the context is one. */
    public Activity b() {
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Removes an app-state listener. */
    public void b(ht listener) {
    }

    /** The default user agent, or null. */
    public String c() {
        return null;
    }

    /** The location listener the engine feeds, or null. */
    public LocationListener d() {
        return null;
    }

    /** The sensor listener the engine feeds, or null. */
    public SensorEventListener e() {
        return null;
    }

    /** Enables location updates. */
    public void f() {
    }

    /** Disables location updates. */
    public void g() {
    }

    /** Notifies that the engine is starting. */
    public void h() {
    }

    /** The profile in use. */
    public iz h_() {
        return iz.a(context);
    }

    /** The engine's view, or null. */
    public View i() {
        return null;
    }

    public void invalidateOptionsMenu() {
    }

    /** The form assist popup, or null. */
    public FormAssistPopup j() {
        return null;
    }

    /** True when the hosting activity is in the foreground. */
    public boolean k() {
        return false;
    }

    /** The plugin container, or null. */
    public AbsoluteLayout l() {
        return null;
    }
}
