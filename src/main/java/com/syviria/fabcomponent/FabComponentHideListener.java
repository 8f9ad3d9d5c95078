package com.syviria.fabcomponent;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the component's animated view when the animation ends while the component is in state 1.
 */
final class FabComponentHideListener implements Animation.AnimationListener {

  private FabComponent component;

  FabComponentHideListener(final FabComponent component) { this.component = component; }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    synchronized (component.lock) {
      if (component.state == 1) {
        component.animatedView.setVisibility(View.INVISIBLE);
      }
    }
  }

}
