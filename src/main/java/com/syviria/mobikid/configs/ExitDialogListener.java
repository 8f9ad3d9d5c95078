/*
 * Callback for the file-copy error dialog that LoadListener shows. A result with button id 1
 * closes the application through the host's ConfigurationController with closeApplication(false);
 * any other id and every dismissal are ignored. Unlike CloseDialogListener, it acts in
 * onDialogResult rather than on dismiss.
 */
package com.syviria.mobikid.configs;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

final class ExitDialogListener
  implements DialogCallback {


  //
  // Members
  //

  /**
   * Enclosing fragment.
   */
  private RegulationsFragment fragment;

  //
  // Constructor
  //
  ExitDialogListener(RegulationsFragment fragment) {
    this.fragment = fragment;
  }


  //
  // Public methods
  //
  @Override
  public final void onDialogResult(DialogBase dialog, int id) {
    if (id == 1) {
      ConfigurationHost host = (ConfigurationHost) this.fragment.getActivity();
      ConfigurationController controller = host.getConfig();
      controller.closeApplication(false);
    }
  }

  @Override
  public final void onDialogDismiss(DialogBase dialog, int id) {

  }


}
