/*
 * Shows the payment options for registration, loads them with a single OfferListRequest, and sends
 * the user on to the next screen for the checked option. onCreateView picks the navigator and
 * shows the loading state, and onViewCreated starts the request. RequestCallback then either
 * passes the list to onPaymentMethodsLoaded or switches to an error state. The helper listeners
 * call back into package-private members: continue runs onContinue, a tap on the info text retries
 * the load, and the dialog button opens the exit dialog. Phone number, access code and the
 * authenticated flag arrive through onActionResult and decide the title, the view states and which
 * screen opens next.
 */
package com.syviria.mobikid.configs.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syviria.framework.controls.spinner.MaterialSpinner;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.TaggedValue;
import com.syviria.mobikid.model.controlls.RajdhaniButton;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.register.AccessType;
import com.syviria.mobikid.model.register.OfferListRequest;
import com.syviria.mobikid.model.register.RegisterOption;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

import java.util.ArrayList;

public final class PaymentMethodFragment extends Fragment implements ActionCallback {
  /**
   * Set in onCreateView from the hosting activity and nulled in onDestroyView.
   */
  FragmentMainManager navigator;
  PaymentContainerView paymentContainer;
  ArrayList<RegisterOption> paymentMethods;
  /**
   * Non-null while a request is pending or after a successful load. requestPaymentMethods starts a
   * new request only when this is null, and RequestCallback resets it to null on failure so a
   * retry can run.
   */
  OfferListRequest registerRequest;

  private ToolbarController toolbar;
  private RajdhaniButton continueButton;
  private RajdhaniButton dialogButton;
  private ScrollView scrollView;
  private RelativeLayout spinnerLayout;
  private MaterialSpinner spinner;
  private RajdhaniTextView infoText;
  private RajdhaniTextView titleText;
  private LinearLayout optionsLayout;
  /**
   * Set from results of type 33. It selects the _AUTH view states and makes onBackPressed clear
   * the back stack.
   */
  protected boolean authenticated = false;
  /**
   * Both start as empty strings and are replaced by results of type 30 and 31. hasCredentials
   * needs both of them non-empty.
   */
  String phoneNumber = "";
  String accessCode = "";
  private boolean isNewConfiguration = false;
  DialogCallback dialogListener = new ExitDialogListener(this);
  private DebouncedClickListener reloadClickListener = new ReloadClickListener(this);
  private DebouncedClickListener continueClickListener = new ContinueClickListener(this);
  private DebouncedClickListener dialogClickListener = new DialogClickListener(this);
  private ResultCallback<ArrayList<RegisterOption>> requestCallback = new RequestCallback(this);

  /**
   * Switches view visibility for a PaymentViewState constant. It does nothing once onDestroyView
   * has nulled spinnerLayout, so late callbacks cannot touch released views. Each case sets only
   * some views, and the rest keep what an earlier state left. LOADING and ERROR leave both buttons
   * as they were, and CONTENT hides the dialog button without touching the continue button.
   */
  void setViewState(int state) {
    if (spinnerLayout != null) switch (state) {
      case PaymentViewState.STATE_LOADING:
        spinnerLayout.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.GONE);
        break;
      case PaymentViewState.STATE_CONTENT:
        spinnerLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.VISIBLE);
        dialogButton.setVisibility(View.GONE);
        break;
      case PaymentViewState.STATE_ERROR:
        spinnerLayout.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        infoText.setVisibility(View.VISIBLE);
        optionsLayout.setVisibility(View.GONE);
        break;
      case PaymentViewState.STATE_ERROR_AUTH:
        spinnerLayout.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        infoText.setVisibility(View.VISIBLE);
        optionsLayout.setVisibility(View.VISIBLE);
        dialogButton.setVisibility(View.VISIBLE);
        // This is the only state that hides the continue button, and AUTH_CONTENT is the only one
        // that shows it again.
        continueButton.setVisibility(View.GONE);
        break;
      case PaymentViewState.STATE_AUTH_CONTENT:
        spinnerLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.VISIBLE);
        dialogButton.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Opens SMS registration with three tagged values: the option under tag 28, plus the phone
   * number and access code under 30 and 31, the same tags onActionResult reads. Does nothing
   * without a navigator.
   */
  private void showRegisterSms(RegisterOption paymentOption) {
    if (navigator != null) {
      final TaggedValue paymentValue = new TaggedValue(28, paymentOption);
      final TaggedValue phoneNumberValue = new TaggedValue(30, this.phoneNumber);
      final TaggedValue accessCodeValue = new TaggedValue(31, this.accessCode);
      navigator.showRegisterSMS(new ActionResult[]{paymentValue, phoneNumberValue, accessCodeValue});
    }
  }

  /**
   * Starts at most one request per registerRequest, so a call while a request is pending or after
   * a success does nothing. It uses navigator without a check, so it expects the span between
   * onCreateView and onDestroyView.
   */
  final void requestPaymentMethods() {
    if (registerRequest == null) {
      registerRequest = new OfferListRequest(getActivity(), navigator.getQueue(), navigator.getNetwork(), requestCallback);
      registerRequest.setShowDialog(false);
      registerRequest.execute(OfferListRequest.REQUEST_TYPE_OFFERS);
    }
  }

  /**
   * Reads the checked option from the container and routes by its type. It returns early when the
   * container or navigator is gone, when nothing is checked (position -1), or when getItem gives
   * null. Any type other than the three cases does nothing.
   */
  void onContinue() {
    if (paymentContainer == null || navigator == null) return;
    final int position = paymentContainer.getCheckedPosition();
    if (position == -1) return;
    final RegisterOption paymentOption = paymentContainer.getItem(position);
    if (paymentOption == null) return;

    switch (paymentOption.getType()) {
      case SMS_MT:
        showRegisterSms(paymentOption);
        break;
      case DB:
        if (navigator != null) {
          // DB and PROMO_CODE go to their register screens only when both credentials are present.
          // Example: a phone number with accessCode still empty fails this check, so
          // authentication opens with only the tag 28 option.
          if (hasCredentials()) {
            final TaggedValue paymentValue = new TaggedValue(28, paymentOption);
            final TaggedValue phoneNumberValue = new TaggedValue(30, this.phoneNumber);
            final TaggedValue accessCodeValue = new TaggedValue(31, this.accessCode);
            navigator.showRegisterDB(new ActionResult[]{paymentValue, phoneNumberValue, accessCodeValue});
          } else {
            navigator.showAuthentication(new TaggedValue(28, paymentOption));
          }
        }
        break;
      case PROMO_CODE:
        if (navigator != null) {
          if (hasCredentials()) {
            final TaggedValue paymentValue = new TaggedValue(28, paymentOption);
            final TaggedValue phoneNumberValue = new TaggedValue(30, this.phoneNumber);
            final TaggedValue accessCodeValue = new TaggedValue(31, this.accessCode);
            navigator.showRegisterPromoCode(new ActionResult[]{paymentValue, phoneNumberValue, accessCodeValue});
          } else {
            navigator.showAuthentication(new TaggedValue(28, paymentOption));
          }
        }
    }
  }

  /**
   * Returns true only when both fields are non-empty; either one still at its initial empty string
   * makes it false.
   */
  final boolean hasCredentials() {
    return !this.phoneNumber.isEmpty() && !this.accessCode.isEmpty();
  }

  /**
   * Shows a dialog labelled with button_ok and button_cancel. Its dismissal goes to
   * ExitDialogListener, which closes the app when which is 0.
   */
  void showExitDialog() {
    DialogLauncher.showCustomViewDialog(getActivity(), R.string.error_title, R.string.error_registration_exit, true, this.dialogListener, R.string.button_ok, R.string.button_cancel);
  }

  /**
   * RequestCallback calls this once paymentMethods holds a non-empty list. The whole method is
   * skipped when navigator is null.
   */
  void onPaymentMethodsLoaded() {
    if (navigator != null) {
      if ("clean".equals("partner")) {
        //se salta la lista de opciones y se continua directo al registro por SMS
        RegisterOption smsAccess = null;
        for (RegisterOption access: paymentMethods) {
          if (access.getType() == AccessType.SMS_MT) {
            smsAccess = access;
            break;
          }
        }
        if (smsAccess == null) {
          setViewState(authenticated ? PaymentViewState.STATE_ERROR_AUTH : PaymentViewState.STATE_ERROR);
        } else {
          navigator.onBackPressed();// quitamos esta pantalla antes de ir a registrar SMS
          showRegisterSms(smsAccess);
        }

      } else {
        //se muestran las opciones de acceso para que el usuario elija.
        if (paymentMethods.size() > 0) paymentMethods.get(0).markSent(true);
        // Hands the list to the container for display. The authenticated flag then picks
        // AUTH_CONTENT, which shows both buttons, or CONTENT, which hides the dialog button.
        paymentContainer.setData(paymentMethods);
        setViewState(authenticated ? PaymentViewState.STATE_AUTH_CONTENT : PaymentViewState.STATE_CONTENT);
      }
    }
  }

  /**
   * Stores incoming results: type 30 sets the phone number, 31 the access code and 33 the
   * authenticated flag, and other types are ignored. A value of the wrong class makes the cast
   * throw ClassCastException. The method returns true for every input.
   */
  @Override
  public final boolean onActionResult(ActionResult result) {
    if (result != null && result.getType() == 30) {
      this.phoneNumber = (String) result.getValue();
    }
    if (result != null && result.getType() == 31) {
      this.accessCode = (String) result.getValue();
    }
    if (result != null && result.getType() == 33) {
      this.authenticated = (Boolean) result.getValue();
    }
    return true;
  }

  /**
   * When authenticated, it sets the blocked stack size to 1, calls removeAllScreensFromBackStack
   * and returns true. Otherwise it returns false and leaves the press to the caller.
   */
  @Override
  public final boolean onBackPressed() {
    if (authenticated) {
      navigator.setBlockedStackSize(1);
      navigator.removeAllScreensFromBackStack();
      return true;
    }
    return false;
  }

  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // A configuration activity supplies the navigator through ConfigurationHost, and any other
    // host must implement MainManagerProvider, or the cast throws ClassCastException.
    isNewConfiguration = ConfigurationController.isConfigurationActivity(getActivity());
    if (isNewConfiguration) navigator = ((ConfigurationHost) getActivity()).getConfig();
    else navigator = ((MainManagerProvider) getActivity()).getMainManager();
    final View root = inflater.inflate(R.layout.fragment_payment_method, container, false);
    this.paymentContainer = root.findViewById(R.id.payment_container);
    this.continueButton = root.findViewById(R.id.button_continue);
    this.dialogButton = root.findViewById(R.id.button_dialog);
    this.scrollView = root.findViewById(R.id.payment_scroll);
    this.spinnerLayout = root.findViewById(R.id.spinner_container);
    this.spinner = root.findViewById(R.id.spinner);
    this.titleText = root.findViewById(R.id.title_text);
    this.infoText = root.findViewById(R.id.info_text);
    this.optionsLayout = root.findViewById(R.id.options_container);

    this.titleText.setVisibility(View.VISIBLE);

    // The title is chosen once, from the credentials held when the view is created. Credentials
    // that arrive later do not change it.
    final String title = hasCredentials() ? getString(R.string.VERIFY_YOUR_PHONE_ACCESS_CODE_TITLE) : getString(R.string.CHOOSE_PAYMENT_METHODS_TITLE);
    final String label = LocalizedStrings.localize(getContext(), title);

    this.titleText.setText(label);
    this.continueButton.setOnClickListener(this.continueClickListener);
    this.infoText.setOnClickListener(this.reloadClickListener);
    this.dialogButton.setOnClickListener(this.dialogClickListener);

    this.toolbar = new ToolbarController(root, R.id.toolbar);
    this.toolbar.setBackNavigation(getActivity());
    this.toolbar.setTitle(R.string.title_payment);

    // The view starts in LOADING. onViewCreated, which runs after this returns, issues the
    // request.
    setViewState(PaymentViewState.STATE_LOADING);
    return root;
  }

  /**
   * Clears the loaded list, destroys the container, cancels any pending request and nulls the view
   * references. With spinnerLayout null, later setViewState calls do nothing. With navigator null,
   * showRegisterSms, onContinue and onPaymentMethodsLoaded return early.
   */
  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    if (paymentMethods != null) {
      paymentMethods.clear();
      paymentMethods = null;
    }
    if (paymentContainer != null) {
      paymentContainer.destroy();
      paymentContainer = null;
    }
    if (registerRequest != null) {
      registerRequest.cancel(false);
      registerRequest = null;
    }
    this.toolbar = null;
    this.navigator = null;
    this.continueButton = null;
    this.spinner = null;
    this.spinnerLayout = null;
    this.infoText = null;
    this.scrollView = null;
    this.requestCallback = null;
    this.reloadClickListener = null;
    this.continueClickListener = null;
    com.syviria.mobikid.utils.AppHelpers.a("FragmentPaymentMethod", false, getView());
  }

  @Override
  public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Requests the list only now that onCreateView has bound every view the callback's
    // setViewState touches.
    requestPaymentMethods();
  }
}
