/*
 * Handles debounced clicks on the welcome screen's continue button by asking the fragment's
 * ConfigurationController to show the setup hub, and does nothing if onCreateView has not stored
 * the controller yet.
 */
package com.syviria.mobikid.configs;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class ContinueClickListener
  extends DebouncedClickListener {


  //
  // Members
  //

  private AppConfigWelcomeFragment fragment;


  //
  // Constructor
  //

  ContinueClickListener(AppConfigWelcomeFragment fragment) {
    this.fragment = fragment;
  }


  //
  // Public methods
  //

  @Override
  public final void onDebouncedClick(View view) {
    if (this.fragment.configManager != null) {
      this.fragment.configManager.showHubFragment();
    }
  }


}
