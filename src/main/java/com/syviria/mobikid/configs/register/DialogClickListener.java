/*
 * Opens the registration exit dialog: a debounced tap on the fragment's dialog button calls
 * showExitDialog, whose result comes back through ExitDialogListener.
 */
package com.syviria.mobikid.configs.register;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class DialogClickListener extends DebouncedClickListener {
  private PaymentMethodFragment fragment;

  DialogClickListener(PaymentMethodFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onDebouncedClick(View view) {
    this.fragment.showExitDialog();
  }
}
