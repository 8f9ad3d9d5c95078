package com.syviria.fabcomponent;

import android.view.View;

/**
 * Forwards a click on the circle or the label of a button to the component.
 */
final class FabButtonClickListener implements View.OnClickListener {

  private FabComponent component;
  private FabButton button;

  FabButtonClickListener(final FabComponent component, final FabButton button) {
    this.component = component;
    this.button = button;
  }

  @Override
  public final void onClick(View v) { component.handleButtonClick(button); }

}
