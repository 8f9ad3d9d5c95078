package com.syviria.mobikid.configs.register;

import com.syviria.mobikid.model.controlls.listeners.DebouncedItemClickListener;

/**
 * Records the tapped position as the container's checked position, then updates the checked views.
 */
final class ContainerSelectionListener extends DebouncedItemClickListener {
  private PaymentContainerView container;

  ContainerSelectionListener(PaymentContainerView container) {
    super();
    this.container = container;
  }

  @Override
  public final void onItemSelected(int position) {
    // Set before updateCheckedViews runs, so the views show the new selection.
    this.container.checkedPosition = position;
    PaymentContainerView.updateCheckedViews(this.container);
  }
}
