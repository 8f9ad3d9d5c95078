package com.syviria.fabcomponent;

import android.view.animation.Animation;

/**
 * Notifies the component when the animation starts, and completes the animation
 * when it ends while the component is in state 3.
 */
final class FabComponentShowListener implements Animation.AnimationListener {

  private FabComponent component;

  FabComponentShowListener(final FabComponent component) { this.component = component; }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    component.setAnimating(true);
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    boolean complete = false;
    synchronized (component.lock) {
      if (component.state == 3) {
        complete = true;
      }
    }
    // Need to be outside sync block
    if (complete) {
      component.completeAnimation();
    }
  }

}
