/*
 * Shows the welcome screen used when no setup configuration exists; ticking the agreement box
 * enables the continue button, which leads on to the setup hub. onCreateView takes the
 * ConfigurationController from the hosting activity, inflates the layout and attaches
 * ContinueClickListener and ToggleListener. Those listeners read configManager and continueButton
 * back from this fragment, which is why both fields are package-visible. The Back key raises a
 * yes/no warning whose outcome goes to CloseDialogListener, and that listener can close the
 * application. onDestroyView drops the views, so the listeners find null afterwards and do
 * nothing.
 */
package com.syviria.mobikid.configs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.analytics.AnalyticsTracker;
import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessPreferences;
import com.syviria.mobikid.model.controlls.RajdhaniButton;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.controlls.listeners.DebouncedCheckedListener;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

/**
 * Shows welcome screen for no setup config.
 */
public final class AppConfigWelcomeFragment
  extends Fragment
  implements ActionCallback {


  //
  // Members
  //

  /**
   * Configuration parent.
   */
  ConfigurationController configManager;

  /**
   * Status Bar View - Provides information about current service status.
   */
  private ToolbarController statusView;

  /**
   * Button which confirms operation.
   */
  RajdhaniButton continueButton;

  /**
   * Check box which needs to be checked to enable accept button.
   */
  private CheckBox agreeCheckBox;

  /**
   * Continue click listener.
   */
  private DebouncedClickListener clickListener = new ContinueClickListener(this);

  /**
   * Check box state listener.
   */
  private DebouncedCheckedListener checkedListener = new ToggleListener(this);

  /**
   * Listener for dialog when user clicks Back button.
   */
  private DialogCallback closeDialogListener = new CloseDialogListener(this);


  /**
   * Back is never passed on: every press shows a warning dialog with yes and no buttons, and
   * closeDialogListener decides what follows.
   */
  @Override
  public final boolean onBackPressed() {
    DialogLauncher.showCustomViewDialog(this.getActivity(),
                                        R.string.apw_no_setup_message_dialog_on_back,
                                        R.string.dialog_title_warning,
                                        true, this.closeDialogListener,
                                        R.string.yes, R.string.no);
    // Returning true marks the press as handled.
    return true;
  }

  @Override
  public final boolean onActionResult(ActionResult actionResult) {
    // Action results are accepted without any processing.
    return true;
  }

  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater,
                                 @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
    // The hosting activity must implement ConfigurationHost or this cast throws
    // ClassCastException. The controller is stored here, before any click can reach
    // ContinueClickListener, which reads it.
    this.configManager = ((ConfigurationHost) this.getActivity()).getConfig();
    View fragmentView = inflater.inflate(R.layout.fragment_app_config_welcome, container, false);

    // The toolbar controller wraps the status bar layout inside the inflated view and is kept so
    // onDestroyView can reset it.
    this.statusView = new ToolbarController(fragmentView, R.id.apw_status_bar_layout);
    this.continueButton = (RajdhaniButton) fragmentView.findViewById(R.id.apw_continue_button);
    this.agreeCheckBox = (CheckBox) fragmentView.findViewById(R.id.apw_agree_check_box);

    // add listener's
    this.continueButton.setOnClickListener(this.clickListener);
    // Both listeners are created once per fragment instance by the field initializers and are
    // attached again on every view creation.
    this.agreeCheckBox.setOnCheckedChangeListener(this.checkedListener);

    // The continue label is upper-cased with the default locale before it is set on the button.
    String buttonName = this.getString(R.string.ac_button_continue)
                            .toUpperCase();
    this.continueButton.setText(buttonName);

    this.statusView.setTitle(R.string.apw_no_setup_title_text);

    return fragmentView;
  }

  @Override
  public final void onDestroyView() {
    // Views are nulled after the base call so that ToggleListener, which checks continueButton for
    // null, has no effect once the view is gone.
    super.onDestroyView();
    if (this.statusView != null) {
      this.statusView.reset();
      this.statusView = null;
    }

    if (this.continueButton != null) {
      this.continueButton.destroyDrawingCache();
      this.continueButton = null;
    }

    if (this.agreeCheckBox != null) {
      this.agreeCheckBox.destroyDrawingCache();
      this.agreeCheckBox = null;
    }

    com.syviria.mobikid.utils.AppHelpers.a("FragmentAppConfigWelcome", false,
                                            this.getView());
  }

  /**
   * Each time the view is created it sets the accessibility access-all preference to false and
   * then records the welcome screen hit.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // accessibility Service
    AccessPreferences.setAccessAll(this.getContext(), false);

    // The analytics hit is sent only when the fragment has a context.
    Context context = this.getContext();
    if (context != null) {
      AnalyticsTracker.sendScreenHit(context, R.string.screen_name_sgu_welcome);
    }

  }


}
