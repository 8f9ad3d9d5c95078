/*
 * Forwards a debounced tap on the fragment's continue button to onContinue, which reads the
 * checked payment option and opens the screen that matches its type.
 */
package com.syviria.mobikid.configs.register;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class ContinueClickListener extends DebouncedClickListener {
  private PaymentMethodFragment fragment;

  ContinueClickListener(PaymentMethodFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onDebouncedClick(View view) {
    this.fragment.onContinue();
  }
}
