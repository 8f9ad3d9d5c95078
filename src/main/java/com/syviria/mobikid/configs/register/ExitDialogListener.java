/*
 * Handles the exit dialog that PaymentMethodFragment opens. Results from onDialogResult are
 * ignored, and only the dismissal can act.
 */
package com.syviria.mobikid.configs.register;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class ExitDialogListener implements DialogCallback {
  private PaymentMethodFragment fragment;

  ExitDialogListener(PaymentMethodFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onDialogResult(DialogBase dialog, int which) {
    //ignored
  }

  @Override
  public final void onDialogDismiss(DialogBase dialog, int which) {
    // A dismissal with which 0 closes the application, but only while the fragment still holds a
    // navigator. Any other value does nothing here.
    if (which == 0 && this.fragment.navigator != null)
      this.fragment.navigator.closeApplication(true);
  }
}
