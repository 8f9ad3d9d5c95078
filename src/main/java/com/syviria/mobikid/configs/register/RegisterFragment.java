/*
 * Runs phone sign-in by SMS code as a state machine: state holds one AuthState value, and setState
 * applies it to the fields, the button, the waiting panel and the phone keyboard action. A valid
 * phone goes through sendCode, which allows three code requests within an hour of the last one and
 * starts a TokenRequest; that request's callback either waits for an SMS or shows the code field.
 * submit then sends phone and code to a LoginTask. The helper listeners and callbacks each hold
 * this fragment and call its package-private methods, and onDestroyView detaches them.
 */
package com.syviria.mobikid.configs.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.mobikid.TaggedValue;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.controlls.EditTextErrorView;
import com.syviria.mobikid.model.controlls.RajdhaniButton;
import com.syviria.mobikid.model.controlls.RajdhaniEditText;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.model.dialogs.LoginResult;
import com.syviria.mobikid.model.dialogs.LoginTask;
import com.syviria.mobikid.model.register.RegisterOption;
import com.syviria.mobikid.model.register.SmsListener;
import com.syviria.mobikid.model.register.SmsReceiver;
import com.syviria.mobikid.model.register.TokenInfo;
import com.syviria.mobikid.model.register.TokenRequest;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.utils.PhoneInputFilter;
import com.syviria.mobikid.R;

public final class RegisterFragment extends Fragment implements ActionCallback {
    /**
     * Code request in flight; set by sendCode and cleared by RegisterResultCallback or
     * onDestroyView.
     */
    TokenRequest registerRequest;
    LoginTask loginRequest;
    FragmentMainManager mainManager;
    /**
     * Created by RegisterResultCallback only when the device checks for receiving and reading SMS
     * pass; null otherwise and after stopSmsReceiver.
     */
    SmsReceiver smsReceiver;
    /**
     * Main-looper dispatcher feeding RegisterHandlerCallback; message 1 is posted 15 s after an
     * SMS wait starts.
     */
    MessageDispatcher handler;
    /**
     * Option received through onActionResult; SmsCodeListener ignores SMS while it is null, and
     * navigateAfterRegistration passes it to the next screen.
     */
    RegisterOption registration;
    RajdhaniButton sendButton;
    RajdhaniEditText phoneEditText;
    RajdhaniEditText codeEditText;
    private RelativeLayout waitingLayout;
    private EditTextErrorView phoneErrorView;
    private EditTextErrorView codeErrorView;
    private ToolbarController progressOverlay;
    int state;
    private long lastAttemptTime;
    /**
     * Accepted code requests in the current window; reset to 0 once more than an hour has passed
     * since lastAttemptTime.
     */
    private long attemptCount;
    /**
     * Text the SMS sender must contain, taken from the token response.
     */
    String smsFilter;
    /**
     * Opening and closing strings around the code in the SMS body; SMS are ignored unless exactly
     * two are set.
     */
    String[] smsMarkers;
    private MessageListener handlerCallback;
    protected SmsListener smsListener;
    private DebouncedClickListener sendClickListener;
    private TextView.OnEditorActionListener phoneEditorListener;
    private TextView.OnEditorActionListener codeEditorListener;
    DialogCallback dialogListener;
    private View.OnFocusChangeListener focusListener;
    ResultCallback<LoginResult> loginCallback;
    private ResultCallback<TokenInfo> registerCallback;

    /**
     * Listeners are created once per fragment instance and each holds this fragment, so they can
     * call its package-private methods.
     */
    public RegisterFragment() {
        this.state = AuthState.PHONE_INPUT;
        this.lastAttemptTime = 0L;
        this.attemptCount = 0L;
        this.smsFilter = "";
        this.smsMarkers = null;
        this.handlerCallback = new RegisterHandlerCallback(this);
        this.smsListener = new SmsCodeListener(this);
        this.sendClickListener = new SubmitClickListener(this, 1000L);
        this.phoneEditorListener = new FirstFieldEditorActionListener(this);
        this.codeEditorListener = new SubmitEditorActionListener(this);
        this.dialogListener = new SubmitDialogListener(this);
        this.focusListener = new PhoneFocusChangeListener(this);
        this.loginCallback = new LoginResultCallback(this);
        this.registerCallback = new RegisterResultCallback(this);
    }

    /**
     * Leaves the sign-in form. With true, used when the code request fails, it empties the back
     * stack, opens the login screen with phone and registration, and blocks it as the top screen.
     * With false, used on a login status 2, it removes the last back-stack screen and opens the
     * register screen for the registration type, passing phone and code.
     */
    final void navigateAfterRegistration(boolean toLogin) {
        String phone = this.phoneEditText.getText().toString();
        String code = this.codeEditText.getText().toString();
        if(toLogin) {
            this.mainManager.setBlockedStackSize(0);
            this.mainManager.removeAllScreensFromBackStack();
            TaggedValue[] loginArgs = new TaggedValue[]{new TaggedValue(12), new TaggedValue(32, phone), new TaggedValue(28, this.registration)};
            this.mainManager.showLoginScreen(loginArgs);
            this.mainManager.blockTopFragment();
        } else if(this.registration != null && this.mainManager != null) {
            TaggedValue[] registerArgs = new TaggedValue[]{new TaggedValue(28, this.registration), new TaggedValue(30, phone), new TaggedValue(31, code)};
            this.mainManager.removeLastScreenFromBackStack(true);
            // Only DB and PROMO_CODE open a screen; for any other type the last screen is still
            // removed and nothing replaces it.
            switch(this.registration.getType()) {
                case DB:
                    this.mainManager.showRegisterDB(registerArgs);
                    break;
                case PROMO_CODE:
                    this.mainManager.showRegisterPromoCode(registerArgs);
                default:
            }

        }
    }

    /**
     * Stores the state and applies it to the form, so it needs the views bound in onCreateView;
     * every state hides both error views. Visibility 0 is VISIBLE and 8 is GONE.
     */
    final void setState(int newState) {
        this.state = newState;
        switch(newState) {
            case AuthState.PHONE_INPUT:
                this.phoneEditText.setEnabled(true);
                this.codeEditText.setEnabled(true);
                this.sendButton.setVisibility(0);
                this.waitingLayout.setVisibility(8);
                this.phoneErrorView.hide();
                this.codeErrorView.hide();
                this.codeEditText.setVisibility(8);
                // Done (6) lets Enter in the phone field send the code request through
                // FirstFieldEditorActionListener.
                this.phoneEditText.setImeOptions(6);
                break;
            // While the token request runs, the button and code field are gone and only
            // waitingLayout shows; submit ignores this state.
            case AuthState.REQUESTING_CODE:
                this.phoneEditText.setEnabled(false);
                this.codeEditText.setEnabled(true);
                this.sendButton.setVisibility(8);
                this.waitingLayout.setVisibility(0);
                this.phoneErrorView.hide();
                this.codeErrorView.hide();
                this.codeEditText.setVisibility(8);
                break;
            case AuthState.CODE_INPUT:
                this.phoneEditText.setEnabled(false);
                this.codeEditText.setEnabled(true);
                this.sendButton.setVisibility(0);
                this.waitingLayout.setVisibility(8);
                this.phoneErrorView.hide();
                this.codeErrorView.hide();
                this.codeEditText.setVisibility(0);
                // Next (5) makes Enter in the locked phone field move focus to the code field.
                this.phoneEditText.setImeOptions(5);
                break;
            case AuthState.VERIFYING_CODE:
                this.phoneEditText.setEnabled(false);
                this.codeEditText.setEnabled(false);
                this.sendButton.setVisibility(8);
                this.waitingLayout.setVisibility(0);
                this.phoneErrorView.hide();
                this.codeErrorView.hide();
                this.codeEditText.setVisibility(0);
                break;
            // The code can still be typed and the button pressed here, so the user need not wait
            // for SmsCodeListener or the 15 s fallback; the IME option keeps its last value.
            case AuthState.WAITING_FOR_SMS:
                this.phoneEditText.setEnabled(false);
                this.codeEditText.setEnabled(true);
                this.sendButton.setVisibility(0);
                this.waitingLayout.setVisibility(0);
                this.phoneErrorView.hide();
                this.codeErrorView.hide();
                this.codeEditText.setVisibility(0);
        }

    }

    /**
     * Valid when AccountStorage.checkMinLength(field, 4) returns no error text; each call also
     * shows or hides the phone error view, so calls from listeners update the form too.
     */
    final boolean validatePhone() {
        String error = AccountStorage.checkMinLength(this.phoneEditText, 4);
        boolean valid;
        if(error == null) {
            String phone = this.phoneEditText.getText().toString();
            this.phoneErrorView.hide();
            this.phoneEditText.setText(phone);
            valid = true;
        } else {
            valid = false;
            this.phoneErrorView.setErrorText(error);
            this.phoneErrorView.show();
        }

        return valid;
    }

    /**
     * Only an empty code is rejected, and the code error view is shown or hidden to match.
     */
    final boolean validateCode() {
        boolean valid;
        if(this.codeEditText.getText().toString().isEmpty()) {
            this.codeErrorView.setErrorText(R.string.auth_code_empty_error);
            this.codeErrorView.show();
            valid = false;
        } else {
            this.codeErrorView.hide();
            valid = true;
        }

        return valid;
    }

    /**
     * The window is measured from lastAttemptTime, which every accepted request moves to now. With
     * requests at minutes 0, 10 and 20, attemptCount is 3, so a try at minute 30 is refused; a try
     * at minute 81 resets the count and is accepted as the first request of a new window.
     */
    final void sendCode() {
        if(this.mainManager != null) {
            this.mainManager.hideKeyboard(this.phoneEditText);
        }

        long now = System.currentTimeMillis();
        boolean withinLastHour;
        // A gap of exactly 3600000 ms, one hour, still counts as within the hour.
        if(now - this.lastAttemptTime <= 3600000L) {
            withinLastHour = true;
        } else {
            withinLastHour = false;
        }

        // The counters are also persisted in Account so onCreateView can restore them when the
        // fragment is recreated.
        Account account = AccountStorage.load(this.getActivity());
        String text;
        // After three requests within an hour, further requests are refused until the hour has passed.
        if(this.attemptCount >= 3L && withinLastHour) {
            account.setLastAttemptTime(String.valueOf(this.lastAttemptTime));
            AccountStorage.save(this.getActivity(), account);
            // Whole minutes left, truncated: a last attempt 20.5 minutes ago gives (3600000 -
            // 1230000) / 60000 = 39.
            int minutesLeft = (int) ((3600000L - (now - this.lastAttemptTime)) / 60000L);
            text = this.getResources().getQuantityString(R.plurals.auth_code_retry_minutes, minutesLeft, new Object[]{Integer.valueOf(minutesLeft), Integer.valueOf(minutesLeft)});
            String buttonText = this.getString(R.string.auth_dialog_ok);
            DialogLauncher.showCustomViewDialog(this.getActivity(), text, null, false, null, buttonText);
        } else {
            // Outside the window the count restarts, so this request becomes number 1.
            if(!withinLastHour) {
                account.setAttemptCount("0");
                this.attemptCount = 0L;
            }

            this.attemptCount += 1L;
            this.lastAttemptTime = now;
            account.setAttemptCount(String.valueOf(this.attemptCount));
            account.setLastAttemptTime(String.valueOf(this.lastAttemptTime));
            AccountStorage.save(this.getActivity(), account);
            // The state changes before the task starts, so the button is already gone while the
            // request is pending.
            this.setState(AuthState.REQUESTING_CODE);
            text = this.phoneEditText.getText().toString();
            this.registerRequest = new TokenRequest(this.getActivity(), this.mainManager.getQueue(), this.mainManager.getNetwork(), this.registerCallback);
            this.registerRequest.setShowDialog(false);
            this.registerRequest.executeOnExecutor(BackgroundTask.threadPoolExecutor, new String[]{text});
        }

    }

    /**
     * With no receiver it does nothing; StopSmsRunnable also calls it from a new thread.
     */
    final void stopSmsReceiver() {
        if(this.smsReceiver != null) {
            this.smsReceiver.stop(this.getActivity());
            this.smsReceiver = null;
        }

    }

    /**
     * Shared entry point for the button, the retry dialog and the code field. In PHONE_INPUT a
     * valid phone starts sendCode; in CODE_INPUT or WAITING_FOR_SMS a valid phone and a non-empty
     * code start the login. In REQUESTING_CODE and VERIFYING_CODE nothing happens, so repeated
     * taps during a request are ignored.
     */
    final void submit() {
        if(this.state == AuthState.PHONE_INPUT && this.validatePhone()) {
            this.sendCode();
        } else if(this.state == AuthState.CODE_INPUT || this.state == AuthState.WAITING_FOR_SMS) {
            if(this.validatePhone() && this.validateCode()) {
                if(this.mainManager != null) {
                    this.mainManager.hideKeyboard(this.codeEditText);
                }

                this.setState(AuthState.VERIFYING_CODE);
                String phone = this.phoneEditText.getText().toString();
                String code = this.codeEditText.getText().toString();
                // The outcome comes back through LoginResultCallback, which moves to CODE_INPUT
                // except on status 2.
                this.loginRequest = new LoginTask(this.getActivity(), this.mainManager.getQueue(), this.mainManager.getNetwork(), this.loginCallback);
                this.loginRequest.setShowDialog(false);
                this.loginRequest.setUsername(phone);
                this.loginRequest.setPassword(code);
                this.loginRequest.executeOnExecutor(LoginTask.threadPoolExecutor, new String[0]);
            }

        }
    }

    @Override
    public final boolean onActionResult(ActionResult result) {
        if(result != null && result.getType() == 28) {
            this.registration = (RegisterOption)result.getValue();
        }

        return true;
    }

    @Override
    public final boolean onBackPressed() {
        return false;
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A configuration activity supplies the manager through ConfigurationHost; any other host
        // must implement MainManagerProvider, or the cast throws ClassCastException.
        if(ConfigurationController.isConfigurationActivity(this.getActivity())) {
            this.mainManager = ((ConfigurationHost)this.getActivity()).getConfig();
        } else {
            this.mainManager = ((MainManagerProvider)this.getActivity()).getMainManager();
        }

        Account account = AccountStorage.load(this.getActivity());
        String storedTime = account.getLastAttemptTime();
        String storedCount = account.getAttemptCount();
        // Missing stored values mean no earlier request: a time of 0 puts the first sendCode
        // outside the hour window.
        this.lastAttemptTime = storedTime == null?0L:Long.parseLong(storedTime);
        this.attemptCount = storedCount != null?Integer.parseInt(storedCount):0L;
        // Delivers messages to handlerCallback, where message 1 switches to CODE_INPUT.
        this.handler = MessageDispatcher.attachToMainLooper("FragmentAuthentication", false, this.handlerCallback);
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_sms_authentication, container, false);
        this.phoneEditText = (RajdhaniEditText)view.findViewById(R.id.auth_phone_input);
        this.codeEditText = (RajdhaniEditText)view.findViewById(R.id.auth_code_input);
        this.phoneErrorView = (EditTextErrorView)view.findViewById(R.id.auth_phone_error);
        this.codeErrorView = (EditTextErrorView)view.findViewById(R.id.auth_code_error);
        this.waitingLayout = (RelativeLayout)view.findViewById(R.id.auth_waiting_layout);
        this.sendButton = (RajdhaniButton)view.findViewById(R.id.auth_send_button);
        view.findViewById(R.id.auth_form);
        this.progressOverlay = new ToolbarController(view, R.id.auth_toolbar);
        this.sendButton.setOnClickListener(this.sendClickListener);
        this.phoneEditText.setOnEditorActionListener(this.phoneEditorListener);
        this.phoneEditText.setFilters(new InputFilter[]{new PhoneInputFilter()});
        this.phoneEditText.setOnFocusChangeListener(this.focusListener);
        this.codeEditText.setOnEditorActionListener(this.codeEditorListener);
        this.phoneErrorView.setInputField(this.phoneEditText);
        this.codeErrorView.setInputField(this.codeEditText);
        this.progressOverlay.setBackNavigation(this.getActivity());
        this.progressOverlay.setTitle(R.string.auth_toolbar_title);
        // Called last because setState needs all the views bound above.
        this.setState(AuthState.PHONE_INPUT);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.stopSmsReceiver();
        com.syviria.mobikid.utils.AppHelpers.a("FragmentAuthentication", false, this.getView());
        if(this.progressOverlay != null) {
            this.progressOverlay.reset();
            this.progressOverlay = null;
        }

        if(this.registerRequest != null) {
            this.registerRequest.cancel(false);
            this.registerRequest = null;
        }

        if(this.handler != null) {
            this.handler.release();
            this.handler = null;
        }

        if(this.phoneEditText != null) {
            this.phoneEditText.setOnEditorActionListener(null);
            this.phoneEditText.setOnFocusChangeListener(null);
        }

        if(this.codeEditText != null) {
            this.codeEditText.setOnEditorActionListener(null);
        }

        this.sendButton = null;
        this.phoneEditText = null;
        this.waitingLayout = null;
        this.codeEditText = null;
        this.sendClickListener = null;
        this.phoneEditorListener = null;
        this.codeEditorListener = null;
        this.registerCallback = null;
        this.smsListener = null;
        this.handlerCallback = null;
    }

}
