/*
 * Abstract login screen with a phone field and a PIN field. onCreateView inflates the layout and
 * wires the helper listener classes. It fills the fields either from the stored account or from
 * prefilledText, then passes a PhoneEntryState value to the subclass's updateState. validatePhone
 * and validatePin show or hide the matching error view and return true on error. submit runs both
 * checks and, when they pass and the typed number matches any stored login, calls the subclass's
 * onValidated; onViewCreated can do the same at once for an auto-login account.
 */
package com.syviria.framework.fragments.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.model.controlls.EditTextErrorView;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.utils.PhoneInputFilter;
import com.syviria.mobikid.R;

/**
* Fragment odpowiadający za logowanie
*
*/
public abstract class PhoneEntryFragment extends Fragment implements ActionCallback {
   /**
    * Copied from FrameworkConfig.DEBUG when the class loads; PhoneFocusListener also reads it.
    */
   public static final boolean debug = FrameworkConfig.DEBUG;

   /**
    * Set to true by SecondEditorActionListener when an editor action on the PIN field is not a
    * submit trigger.
    */
   protected boolean submitRequested;

   public EditText phoneInput;
   protected EditText pinInput;

   private Account accountInfo;
   /**
    * When non-empty, this takes the place of the stored account: onCreateView skips
    * AccountStorage.load and puts this text into the phone field, and onResume writes it again. No
    * account is loaded in that case, so auto-login and the changed-number check in submit do not
    * apply.
    */
   public String prefilledText = "";

   /**
    * Each branch compares two string literals, so only the third test can hold and the method
    * returns an empty string, which PhoneFocusListener uses as the starting phone text.
    */
   public static String getCountryPrefix() {
       if ("clean".equals("plus")) {
           return "48";
       } else if ("clean".equals("claro")) {
           return "595";
       } else if ("clean".equals("clean")) {
           return "";
       }
       return "";
   }
   
   public Button continueButton;
   protected Button deactivateButton;
   protected Button helpButton;
   protected Button registerButton;
   protected RajdhaniTextView titleText;

   protected EditTextErrorView phoneError;
   protected EditTextErrorView pinError;
   /**
    * Either flag forces the BLOCKED state in onCreateView and stops onResume from restoring
    * prefilledText.
    */
   protected boolean blocked = false;
   protected boolean expired = false;
   protected RelativeLayout rootLayout;

   /**
    * Each listener is created along with the fragment and calls back into it through
    * package-visible members.
    */
   private DebouncedClickListener continueClickListener = new ContinueClickListener(this);
   private View.OnClickListener registerClickListener = new RegisterClickListener(this);
   private View.OnClickListener linkClickListener = new OpenLinkClickListener(this);
   private View.OnClickListener deactivateClickListener = new DeactivationClickListener(this);
   private TextView.OnEditorActionListener phoneEditorListener = new PhoneEditorActionListener(this);
   private TextView.OnEditorActionListener pinEditorListener = new SecondEditorActionListener(this);
   private View.OnFocusChangeListener phoneFocusListener = new PhoneFocusListener(this);
   private View.OnFocusChangeListener pinFocusListener = new PinFocusListener(this);

   /**
    * Every action result is reported as handled.
    */
   @Override
   public boolean onActionResult(ActionResult actionResult) {
       return true;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

       final int res;
       rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_phone_entry, null);

       continueButton = (Button) rootLayout.findViewById(R.id.phone_entry_continue);
       registerButton = (Button) rootLayout.findViewById(R.id.phone_entry_register);
       helpButton = (Button) rootLayout.findViewById(R.id.phone_entry_help);
       deactivateButton = (Button) rootLayout.findViewById(R.id.phone_entry_deactivate);
       titleText = (RajdhaniTextView) rootLayout.findViewById(R.id.phone_entry_title_text);

       phoneInput = (EditText) rootLayout.findViewById(R.id.phone_entry_phone_input);
       pinInput = (EditText) rootLayout.findViewById(R.id.phone_entry_pin_input);

       phoneError = (EditTextErrorView) rootLayout.findViewById(R.id.phone_entry_phone_error);
       pinError = (EditTextErrorView) rootLayout.findViewById(R.id.phone_entry_pin_error);

       // Links each error view to the input it reports on before any validation can run.
       phoneError.setInputField(phoneInput);
       pinError.setInputField(pinInput);

       // This must follow the findViewById calls above, because prefillFields writes into
       // phoneInput and pinInput.
       if (prefilledText.isEmpty()) {
           accountInfo = AccountStorage.load(getActivity());
           prefillFields();
       }

       final ToolbarController toolbarController = new ToolbarController(rootLayout, -1);
       toolbarController.setBackNavigation(getActivity());
       toolbarController.setTitle(R.string.phone_entry_title);

       // Add tooltip view to toolbar
       final View tooltipView = LayoutInflater.from(getActivity()).inflate(R.layout.view_phone_entry_tooltip, null);
       final TextView textView = (TextView) tooltipView.findViewById(R.id.phone_entry_tooltip_text);
       // LinkMovementMethod makes links in the tooltip text clickable.
       textView.setMovementMethod(LinkMovementMethod.getInstance());
       toolbarController.showTooltipFor(tooltipView);

       continueButton.setOnClickListener(continueClickListener);
       registerButton.setOnClickListener(registerClickListener);
       helpButton.setOnClickListener(linkClickListener);
       deactivateButton.setOnClickListener(deactivateClickListener);
       phoneInput.setOnEditorActionListener(phoneEditorListener);
       phoneInput.setOnFocusChangeListener(phoneFocusListener);
       // setFilters replaces any filters from the layout with the single PhoneInputFilter.
       phoneInput.setFilters(new InputFilter[] {new PhoneInputFilter()});

       pinInput.setOnFocusChangeListener(pinFocusListener);
       pinInput.setOnEditorActionListener(pinEditorListener);

       // Blocked or expired wins over prefilled text: blocked=true with prefilledText "123" gives
       // BLOCKED and leaves the field untouched. Otherwise non-empty text is shown and gives
       // PREFILLED, and empty text gives DEFAULT.
       if (blocked || expired) {
           res = PhoneEntryState.BLOCKED;
       } else {
           if (!prefilledText.isEmpty()) {
               phoneInput.setText(prefilledText);
               res = PhoneEntryState.PREFILLED;
           } else {
               res = PhoneEntryState.DEFAULT;
           }
       }

       // The subclass applies the chosen state to the views.
       updateState(res);

       return rootLayout;
   }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null checks let this run for a fragment whose view was never built; matching views
        // and listener fields are then cleared.
        if (phoneInput != null) {
            phoneInput.setOnFocusChangeListener(null);
            phoneInput.setOnEditorActionListener(null);
            phoneInput = null;
        }
        if (pinInput != null) {
            pinInput.setOnEditorActionListener(null);
            pinInput = null;
        }
        if (continueButton != null) {
            continueButton.setOnClickListener(null);
            continueButton = null;
        }
        if (helpButton != null) {
            helpButton.setOnClickListener(null);
            helpButton = null;
        }
        if (registerButton != null) {
            registerButton.setOnClickListener(null);
            registerButton = null;
        }

        continueClickListener = null;
        registerClickListener = null;
        linkClickListener = null;
        phoneEditorListener = null;
        pinEditorListener = null;

        rootLayout = null;
        pinError = null;
        phoneError = null;
        accountInfo = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // phoneInput is null before onCreateView and after onDestroy, so the text is restored only
        // while the views exist; blocked or expired screens keep their current text.
        if (phoneInput != null) {
            if (blocked || expired) {
                if (debug) {
                }
            } else if (!prefilledText.isEmpty()) {
                phoneInput.setText(prefilledText);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, which loaded accountInfo. The validators return true on error,
        // so auto-login goes ahead only when both report none, and validatePin is reached only if
        // the phone check passed.
        if (accountInfo != null && accountInfo.isAutoLogin() && !validatePhone() && !validatePin()) {
            onValidated();
        }
    }

    /**
     * Clears both fields and fills them from accountInfo, returning how many were filled: 0 with
     * no account, 1 with only a login, 2 with a login and a password.
     */
    protected int prefillFields() {
        int autoFillCounter = 0;
        phoneInput.setText("");
        pinInput.setText("");
        if (accountInfo != null) {
            if (accountInfo.getLogin() != null) {
                autoFillCounter++;
                phoneInput.setText(accountInfo.getLogin());
            }
            if (accountInfo.getPassword() != null) {
                autoFillCounter++;
                // A placeholder value is shown instead of the stored password
                long placeholderPin = (long) Math.pow(10.0, 0.0) + 1L;
                pinInput.setText(String.valueOf(placeholderPin));
            }
        }
        return autoFillCounter;
    }

    /**
     * Returns true and shows the message when checkMinLength, called with 4, returns error text;
     * returns false and hides the error view when it returns null.
     */
    protected final boolean validatePhone() {
        final String errorText = AccountStorage.checkMinLength(phoneInput, 4);
        if (errorText == null) {
            phoneError.hide();
            return false;
        } else {
            phoneError.setErrorText(errorText);
            phoneError.show();
            return true;
        }
    }

    /**
     * Same contract as validatePhone, with 0 passed to checkMinLength.
     */
    protected final boolean validatePin() {
        final String errorText = AccountStorage.checkMinLength(pinInput, 0);
        if (errorText == null) {
            pinError.hide();
            return false;
        } else {
            pinError.setErrorText(errorText);
            pinError.show();
            return true;
        }
    }

    protected final void submit() {
        String savedPhoneNumber = null;
        // Both validators run before the check, so both error views update even when the phone
        // number fails.
        final boolean errorPin = validatePhone();
        final boolean errorSecond = validatePin();
        try {
            if (!errorPin && !errorSecond) {
                if (accountInfo != null) {
                    savedPhoneNumber = accountInfo.getLogin();
                }

                // Any "+" is removed before comparing: a stored login "48123" matches a typed
                // "+48123" and leads to onValidated, while a typed "48999" shows the
                // changed-number dialog and onValidated is not called.
                final String newPhone = phoneInput.getText().toString().replace("+", "");

                // A null stored login, as when no account was loaded, skips the dialog and goes
                // straight to onValidated.
                if (savedPhoneNumber != null && !savedPhoneNumber.equals(newPhone)) {
                    DialogLauncher.showCustomViewDialog(
                            getActivity(),
                            R.string.phone_number_changed_message,
                            R.string.dialog_info_title,
                            true,
                            null,
                            R.string.common_ok
                    );

                } else {
                    onValidated();
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Opens the register screen
     */
    protected void openRegisterScreen() {
        // A host activity that is not a MainManagerProvider, or a null activity, throws here and
        // the catch ignores it.
        try {
            ((MainManagerProvider) getActivity())
                    .getMainManager()
                    .showRegisterScreen(getActivity(), null);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Receives the PhoneEntryState value chosen in onCreateView.
     */
    protected abstract void updateState(int state);

    /**
     * Called when the inputs have passed validation, either from submit or from auto-login in
     * onViewCreated.
     */
    protected abstract void onValidated();
}
