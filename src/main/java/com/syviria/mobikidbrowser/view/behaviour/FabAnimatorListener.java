/*
 * Listens to the ViewCompat property animation that scales and fades a button out. It keeps
 * ScrollAwareFABBehavior.animatingOut true only while that animation runs, and hides the view when
 * the animation ends.
 */
package com.syviria.mobikidbrowser.view.behaviour;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

final class FabAnimatorListener implements ViewPropertyAnimatorListener {

    private ScrollAwareFABBehavior behavior;

    FabAnimatorListener(ScrollAwareFABBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationCancel(View view) {
        // A cancelled hide leaves the view VISIBLE, so clearing the flag lets the next downward
        // scroll start the hide again.
        behavior.animatingOut = false;
    }

    @Override
    public final void onAnimationEnd(View view) {
        behavior.animatingOut = false;
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationStart(View view) {
        behavior.animatingOut = true;
    }
}
