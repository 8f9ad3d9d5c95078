/*
 * Handles debounced toggles of the welcome screen's agreement box by copying its checked state
 * onto the continue button's enabled flag, and skips the update once the fragment has cleared the
 * button.
 */
package com.syviria.mobikid.configs;

import com.syviria.mobikid.model.controlls.listeners.DebouncedCheckedListener;

final class ToggleListener
  extends DebouncedCheckedListener {


  //
  // Members
  //

  private AppConfigWelcomeFragment fragment;


  //
  // Constructor
  //

  ToggleListener(AppConfigWelcomeFragment fragment) {
    this.fragment = fragment;
  }


  //
  // Public methods
  //

  @Override
  public final void onToggled(boolean isChecked) {
    if (this.fragment.continueButton != null) {
      this.fragment.continueButton.setEnabled(isChecked);
    }
  }


}
