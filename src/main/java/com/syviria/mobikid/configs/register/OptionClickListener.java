/*
 * Forwards a debounced tap on one payment option row to that row's item listener, passing the
 * row's stored position. Nothing happens when no listener is set, for example after release.
 */
package com.syviria.mobikid.configs.register;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class OptionClickListener extends DebouncedClickListener {
  private PaymentOptionView owner;

  OptionClickListener(PaymentOptionView owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onDebouncedClick(View view) {
    if (this.owner.listener != null) this.owner.listener.onItemSelected(this.owner.position);
  }
}
