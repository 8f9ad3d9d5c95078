package com.syviria.mobikid.configs;

import android.widget.CompoundButton;

/**
 * Enables the regulations accept button when the acceptance box is ticked and disables it when
 * unticked, reading the button straight from RegulationsFragment and doing nothing once
 * onDestroyView has cleared it.
 */
final class CheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener {


  //
  // Members
  //

  private RegulationsFragment fragment;


  //
  // Constructor
  //

  CheckedChangeListener(RegulationsFragment fragment) {
    this.fragment = fragment;
  }


  //
  // Public methods
  //

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (this.fragment.acceptButton != null) {
      if (isChecked) {
        this.fragment.acceptButton.setEnabled(true);
      } else {
        this.fragment.acceptButton.setEnabled(false);
      }
    }
  }


}
