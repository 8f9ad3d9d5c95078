/*
 * Hides a FloatingActionButton inside a CoordinatorLayout while content scrolls down, and brings
 * it back when content scrolls up. onStartNestedScroll accepts vertical nested scrolls, and
 * onNestedScroll picks a direction from the sign of dyConsumed. A positive value animates the
 * button to zero scale and alpha, after which FabAnimatorListener or FabAnimationListener sets it
 * GONE. A negative value makes it VISIBLE again and animates it back to full size. The
 * animatingOut flag, written only by those listeners, stops a hide from being started twice.
 */
package com.syviria.mobikidbrowser.view.behaviour;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.syviria.mobikidbrowser.R;

/**
 * Floating action button behavior that is scroll aware.
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    /**
     * Static, so every instance eases both the hide and the show with the same FastOutSlowIn
     * curve.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Package-private so the two listener classes can set it; true from the start of a hide
     * animation until it ends or is cancelled.
     */
    boolean animatingOut = false;

    /**
     * This is the two-argument constructor that CoordinatorLayout calls when the behavior is named
     * in a layout attribute.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts a scroll only when its axes are exactly SCROLL_AXIS_VERTICAL; any other set of
        // axes is left to the base behavior.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, fab, directTargetChild, target, nestedScrollAxes);
    }

    // Hide fab when scrolled down, show when scrolled up
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A hide starts only for a downward consumed scroll while no hide is running and the
        // button is shown. For example, dyConsumed 12 with animatingOut false hides it, a second
        // 12 during the animation does nothing, and 0 matches neither branch.
        if (dyConsumed > 0 && !animatingOut && fab.getVisibility() == View.VISIBLE) {
            // API 14 and above use the ViewCompat property animator on a hardware layer; lower
            // levels load the fab_scale_out resource animation instead.
            if (Build.VERSION.SDK_INT >= 14)
                ViewCompat.animate(fab).scaleX(0.0F).scaleY(0.0F).alpha(0.0F).setInterpolator(interpolator).withLayer()
                        .setListener(new FabAnimatorListener(this)).start();
            else {
                Animation anim = AnimationUtils.loadAnimation(fab.getContext(), R.anim.fab_scale_out);
                anim.setInterpolator(interpolator);
                // setDuration runs after the resource is loaded, so 200 ms overrides whatever
                // duration the resource declares.
                anim.setDuration(200);
                anim.setAnimationListener(new FabAnimationListener(this, fab));
                fab.startAnimation(anim);
            }
        } else if (dyConsumed < 0 && fab.getVisibility() != View.VISIBLE) {
            // Set VISIBLE before animating, because the hide left the button GONE; scale and alpha
            // may still be 0 and are brought back to 1 by the animation below.
            fab.setVisibility(View.VISIBLE);
            // setListener(null) clears the FabAnimatorListener that the hide left on this view's
            // ViewCompat animator, so ending this show does not set the button GONE again.
            if (Build.VERSION.SDK_INT >= 14)
                ViewCompat.animate(fab).scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setInterpolator(interpolator).withLayer().setListener(null).start();
            else {
                Animation anim = AnimationUtils.loadAnimation(fab.getContext(), R.anim.fab_scale_in);
                anim.setDuration(200);
                anim.setInterpolator(interpolator);
                fab.startAnimation(anim);
            }
        }
    }
}
