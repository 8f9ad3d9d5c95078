/*
 * Relays only the start of an animation to the FabButton given at construction, through its
 * onAnimationStarted; repeat and end events are ignored.
 */
package com.syviria.fabcomponent;

import android.view.animation.Animation;

/**
 * Animation listener that notifies the button when the animation starts.
 */
final class FabButtonAnimationListener implements Animation.AnimationListener {

  private FabButton button;

  FabButtonAnimationListener(final FabButton button) {
    this.button = button;
  }

  @Override
  public final void onAnimationRepeat(Animation animation) { }

  @Override
  public final void onAnimationStart(Animation animation) {
    button.onAnimationStarted();
  }

  @Override
  public final void onAnimationEnd(Animation animation) { }

}
