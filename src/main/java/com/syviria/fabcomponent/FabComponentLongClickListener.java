/*
 * Sends long clicks to FabComponent.handleLongClick and returns its result, which tells Android
 * whether the long click was consumed.
 */
package com.syviria.fabcomponent;

import android.view.View;

/**
 * Forwards long clicks to the component.
 */
final class FabComponentLongClickListener implements View.OnLongClickListener {

  private FabComponent component;

  FabComponentLongClickListener(final FabComponent component) { this.component = component; }

  @Override
  public final boolean onLongClick(View v) { return component.handleLongClick(); }

}
