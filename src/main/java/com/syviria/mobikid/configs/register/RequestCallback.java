/*
 * Receives the offer-list result for PaymentMethodFragment. A successful non-empty list is stored
 * and shown through onPaymentMethodsLoaded, and registerRequest stays set. An error, a failed
 * result, a null list or an empty list switches to ERROR, or to ERROR_AUTH when authenticated. It
 * then clears registerRequest so a reload can issue a new request.
 */
package com.syviria.mobikid.configs.register;

import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.register.RegisterOption;

import java.util.ArrayList;

final class RequestCallback implements ResultCallback<ArrayList<RegisterOption>> {
  private PaymentMethodFragment fragment;

  RequestCallback(PaymentMethodFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onError(String message) {
    this.fragment.setViewState(this.fragment.authenticated ? PaymentViewState.STATE_ERROR_AUTH : PaymentViewState.STATE_ERROR);
    this.fragment.registerRequest = null;
  }

  @Override
  public final void onResult(boolean success, ArrayList<RegisterOption> response) {
    if (success && response != null && response.size() > 0) {
      this.fragment.paymentMethods = response;
      if (this.fragment.paymentMethods != null) {
        this.fragment.onPaymentMethodsLoaded();
        return;
      }
    }
    this.fragment.setViewState(this.fragment.authenticated ? PaymentViewState.STATE_ERROR_AUTH : PaymentViewState.STATE_ERROR);
    this.fragment.registerRequest = null;
  }
}
