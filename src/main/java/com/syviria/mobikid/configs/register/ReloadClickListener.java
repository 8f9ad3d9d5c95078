/*
 * Retries loading after an error: a debounced tap on the fragment's info text shows the loading
 * state and calls requestPaymentMethods, which starts a request only when none is held.
 */
package com.syviria.mobikid.configs.register;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class ReloadClickListener extends DebouncedClickListener {
  private PaymentMethodFragment fragment;

  ReloadClickListener(PaymentMethodFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onDebouncedClick(View view) {
    this.fragment.setViewState(PaymentViewState.STATE_LOADING);
    this.fragment.requestPaymentMethods();
  }
}
