/*
 * Handles the regulations decline button by taking the ConfigurationController from the hosting
 * activity and calling closeApplication(false) at once, without confirmation; the activity must
 * implement ConfigurationHost for the cast to succeed.
 */
package com.syviria.mobikid.configs;

import android.view.View;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

final class DeclineClickListener
  implements View.OnClickListener {


  //
  // Members
  //

  private RegulationsFragment fragment;


  //
  // Constructor
  //
  DeclineClickListener(RegulationsFragment fragment) {
    this.fragment = fragment;
  }


  //
  // Public methods
  //
  @Override
  public final void onClick(View v) {
    ConfigurationHost configurationHost = (ConfigurationHost) this.fragment.getActivity();
    ConfigurationController controller = configurationHost.getConfig();
    controller.closeApplication(false);
  }


}
