/*
 * Forwards a click on the regulations accept button to RegulationsFragment.showAcceptDialog, which
 * opens the progress dialog that leads to copying the regulation files.
 */
package com.syviria.mobikid.configs;

import android.view.View;

final class AcceptClickListener
  implements View.OnClickListener {


  //
  // Members
  //

  private RegulationsFragment fragment;


  //
  // Constructor
  //
  AcceptClickListener(RegulationsFragment fragment) {
    this.fragment = fragment;
  }


  //
  // Public methods
  //
  @Override
  public final void onClick(View v) {
    this.fragment.showAcceptDialog();
  }


}
