/*
 * Sends every click on the attached view to the FabComponent's handleClick, whichever view was
 * clicked.
 */
package com.syviria.fabcomponent;

import android.view.View;

/**
 * Forwards clicks to the component.
 */
final class FabComponentClickListener implements View.OnClickListener {

  private FabComponent component;

  FabComponentClickListener(final FabComponent component) { this.component = component; }

  @Override
  public final void onClick(View v) { component.handleClick(); }

}
