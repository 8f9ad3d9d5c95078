/*
 * Marks a ScrollAwareFABBehavior as animating out for as long as a view Animation runs on its
 * button. When the animation ends, the flag is cleared and the button is set GONE. While the flag
 * is set, a further downward scroll does not start a second hide.
 */
package com.syviria.mobikidbrowser.view.behaviour;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.animation.Animation;

final class FabAnimationListener implements Animation.AnimationListener {

    private ScrollAwareFABBehavior behavior;
    private FloatingActionButton button;

    FabAnimationListener(ScrollAwareFABBehavior behavior, FloatingActionButton button) {
        this.behavior = behavior;
        this.button = button;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        behavior.animatingOut = false;
        button.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        behavior.animatingOut = true;
    }
}
