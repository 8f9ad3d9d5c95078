/*
 * Handles the Back-press warning of AppConfigWelcomeFragment: when the dialog is dismissed with
 * button id 0 it logs a hardware-back analytics event and closes the application through the
 * host's ConfigurationController.
 */
package com.syviria.mobikid.configs;

import android.content.Context;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.mobikid.R;
import com.syviria.mobikid.analytics.AnalyticsTracker;

final class CloseDialogListener
  implements DialogCallback {


  //
  // Members
  //

  private AppConfigWelcomeFragment fragment;


  //
  // Constructor
  //

  CloseDialogListener(AppConfigWelcomeFragment fragment) {
    this.fragment = fragment;
  }


  //
  // Public methods
  //

  @Override
  public final void onDialogResult(DialogBase dialog, int id) {

  }

  /**
   * Only the dismiss callback acts, because onDialogResult is empty; any id other than 0 leaves
   * the welcome screen open.
   */
  @Override
  public final void onDialogDismiss(DialogBase dialog, int id) {
    // check pressed button
    if (id == 0) {
      // send analytic event
      Context context = this.fragment.getContext();
      // The analytics event is skipped when the fragment has no context, but the close request
      // below is still made.
      if (context != null) {
        AnalyticsTracker.sendEvent(context,
                                   R.string.event_category_back_button,
                                   R.string.event_action_hardware,
                                   R.string.screen_name_sgu_welcome);
      }

      // call event
      ConfigurationHost host = (ConfigurationHost) this.fragment.getActivity();
      host.getConfig().closeApplication(true);
    }
  }


}
