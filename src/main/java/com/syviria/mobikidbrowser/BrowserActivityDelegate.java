/*
 * Adapts the Gecko base class org.mozilla.gecko.v to BrowserActivity. Most overrides only pass
 * through to the superclass, while three change behaviour: a(String) has an empty body, d() hands
 * out the activity's own locationListener, and a(boolean) switches Analytics on or off for the
 * activity. That switch is made either inline or by posting a DelegateRunnable. The activity is
 * kept in a package-visible field so that runnable can reach it.
 */
package com.syviria.mobikidbrowser;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.hardware.SensorEventListener;
import android.location.LocationListener;
import android.view.View;
import android.widget.AbsoluteLayout;

import support.app.ui.activity.util.Analytics;

import org.mozilla.gecko.FormAssistPopup;
import org.mozilla.gecko.ht;
import org.mozilla.gecko.iz;

final class BrowserActivityDelegate extends org.mozilla.gecko.v {
    /**
     * Set once in the constructor and read by DelegateRunnable when it runs.
     */
    final BrowserActivity activity;

    BrowserActivityDelegate(BrowserActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void a(View view, RectF rect, boolean flag) {
        super.a(view, rect, flag);
    }

    @Override
    public final void a(View view, boolean flag) {
        super.a(view, flag);
    }

    /**
     * The empty body means the superclass version of a(String) never runs for this delegate.
     */
    @Override
    public final void a(String value) {
    }

    @Override
    public final void a(String first, String second) {
        super.a(first, second);
    }

    @Override
    public final void a(ht listener) {
        super.a(listener);
    }

    @Override
    public final void a(boolean enabled) {
        // Must run on the UI thread
        if (org.mozilla.gecko.util.v.i()) {
            Analytics.setEnabled(this.activity, enabled);
        } else {
            // When util.v.i() is false, the flag is captured in a DelegateRunnable and given to
            // util.v.a, so the Analytics change is handed off instead of made here.
            org.mozilla.gecko.util.v.a(new DelegateRunnable(this, enabled));
        }

    }

    @Override
    public final Activity b() {
        return super.b();
    }

    @Override
    public final void b(ht listener) {
        super.b(listener);
    }

    @Override
    public final String c() {
        return super.c();
    }

    @Override
    public final LocationListener d() {
        // Returns the activity's field rather than the superclass value, so location updates go to
        // whatever listener BrowserActivity stored there.
        return this.activity.locationListener;
    }

    @Override
    public final SensorEventListener e() {
        return super.e();
    }

    @Override
    public final void f() {
        super.f();
    }

    @Override
    public final void g() {
        super.g();
    }

    @Override
    public final void h() {
        super.h();
    }

    @Override
    public final iz h_() {
        return super.h_();
    }

    @Override
    public final View i() {
        return super.i();
    }

    @Override
    public final void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    @Override
    public final FormAssistPopup j() {
        return super.j();
    }

    @Override
    public final boolean k() {
        return super.k();
    }

    @Override
    public final AbsoluteLayout l() {
        return super.l();
    }
}
