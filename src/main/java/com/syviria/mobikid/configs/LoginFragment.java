/*
 * Drives the phone-and-PIN login screen built on PhoneEntryFragment. Before the first login it
 * runs a status check through the CMS manager, with StatusListener receiving the result. A submit
 * made while the check is out, or before one has passed, is parked in retryPending and replayed
 * when the check ends. After a passed check, or on a blocked screen, the trimmed phone number and
 * PIN go to the data manager with LoginCallback. Flags set by action results before the view is
 * built choose the agreement text and whether cookies are cleared.
 */
package com.syviria.mobikid.configs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.login.PhoneEntryFragment;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.TaggedValue;
import com.syviria.mobikid.launcher.MainManager;
import com.syviria.mobikid.launchdata.PackageLabel;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.model.dialogs.LoginResult;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.update.UpdateResultListener;

import de.greenrobot.event.EventBus;

public final class LoginFragment extends PhoneEntryFragment {

    private boolean fromRegistration = false;
    MainManager mainManager;
    boolean pending = false;
    private UpdateResultListener statusListener;
    private ResultCallback<LoginResult> loginListener;

    public LoginFragment() {
        statusListener = new StatusListener(this);
        loginListener = new LoginCallback(this);
    }

    /**
     * StatusListener sets connectionChecked when a check returns anything but UNKNOWN.
     * requestInFlight stays true from check() until StatusListener receives a result.
     */
    boolean connectionChecked = false;
    boolean requestInFlight = false;
    boolean retryPending = false;

    /**
     * Flags are set here before onCreateView reads them. Types 5 and 7 mark the screen blocked, 24
     * marks arrival from registration, 25 marks an expired session, and 32 supplies the prefill
     * text. After the superclass has handled the result, true is returned in every case.
     */
    @Override
    public final boolean onActionResult(ActionResult paramActionResult) {
    	super.onActionResult(paramActionResult);
    	if((paramActionResult != null)) {
        	switch (paramActionResult.getType()) {
        		case 5:
        			this.blocked=true;
        			break;
        		case 7:
        			this.blocked=true;
        			break;
        		case 24:
        			this.fromRegistration=true;
        			break;
        		case 25:
        			this.expired=true;
        			break;
        		case 32:
        			this.prefilledText = ((String)paramActionResult.getValue());
        			break;
        	}
        }
        return true;
    }

	/**
	 * When the refresh reports no connection, the retry dialog is shown. If the refresh throws,
	 * the result counts as offline but no dialog is shown.
	 */
	private boolean checkNetworkOrShowError() {
        boolean connected;
        try {
            connected = mainManager.getNetwork().refresh(true);
            if (!connected) {

                DialogLauncher.showCustomViewDialog(getActivity(),
                        R.string.internet_blocked_message,
                        R.string.internet_blocked_title,
                        true,
                        null,
                        R.string.action_retry);
            }
        } catch (Throwable t) {
            connected = false;
        }
        return connected;
	}

    /**
     * State 1 shows register and help. State 2 locks the phone field and shows the title. State 3
     * shows only deactivate. Any other state leaves the views unchanged.
     */
    @Override
    protected final void updateState(int newState) {
        switch(newState) {
            case 1:
                registerButton.setVisibility(View.VISIBLE);
                helpButton.setVisibility(View.VISIBLE);
                deactivateButton.setVisibility(View.GONE);
                phoneInput.setEnabled(true);
                titleText.setVisibility(View.GONE);
                break;
            case 2:
                registerButton.setVisibility(View.GONE);
                helpButton.setVisibility(View.VISIBLE);
                deactivateButton.setVisibility(View.GONE);
                phoneInput.setEnabled(false);
                titleText.setVisibility(View.VISIBLE);
                break;
            case 3:
                registerButton.setVisibility(View.GONE);
                helpButton.setVisibility(View.GONE);
                deactivateButton.setVisibility(View.VISIBLE);
                phoneInput.setEnabled(true);
                titleText.setVisibility(View.GONE);
                break;
        }
        
    }
    
    
    protected final int getLayoutId() {
        return 0;
    }
    
    @Override
    public final boolean onBackPressed() {
        return false;
    }

    @Override
    protected final void openRegisterScreen() {
        goToPaymentMethod();
    }

    /**
     * Without a network this only shows the offline dialog. A check already in flight parks the
     * submit. If no check has passed and the screen is not blocked, a check is started with
     * retryPending set, so StatusListener calls back here on code 0 or -1. Otherwise continue is
     * disabled and the login is sent.
     */
    @Override
    protected final void onValidated() {
        mainManager.hideKeyboard(phoneInput);

        if (checkNetworkOrShowError()) {
            if (requestInFlight) {
                retryPending = true;
            } else {
                if(!connectionChecked && !blocked) {
                    requestInFlight = true;
                    retryPending = true;
                    mainManager.getManagerFromCMS().addListener(statusListener);
                    mainManager.getManagerFromCMS().check(true, true);
                } else {
                    continueButton.setEnabled(false);
                    try {
                        String local1 = phoneInput.getText().toString();
                        String local2 = pinInput.getText().toString();

                        // Every plus sign is removed and the result is trimmed. For example, "
                        // +123 45 " becomes "123 45".
                        if (local1.contains("+"))
                            local1 = local1.replace("+", "");
                        local1 = local1.trim();

                        (mainManager).getDataManager().login(local1, local2, loginListener, (Context) this.getActivity());
                    } catch (Exception e) {
                        // Re-enabling the button here lets the user submit again after reading the
                        // fields or starting the login throws.
                        continueButton.setEnabled(true);
                    }
                }
            }
        }
    }

    protected final void exitToDeactivation(){
        getActivity().onBackPressed();
        mainManager.showDeactivation();
    }

    /**
     * Phone and PIN go under tags 30 and 31 along with flag 34. The blocked stack size is set to 3
     * before the screen opens.
     */
    protected final void goToRegisterDb() {
        String tempPhone = phoneInput.getText().toString();
        String tempPin = pinInput.getText().toString();
        TaggedValue[] args = { new TaggedValue(30, tempPhone), new TaggedValue(31, tempPin), new TaggedValue(34, true) };
        mainManager.setBlockedStackSize(3);
        mainManager.showRegisterDB(args);
    }
    
    /**
     * Only a blocked screen forwards phone, PIN and flag 33, and it blocks the top fragment first.
     * Otherwise the payment-method screen opens with null arguments.
     */
    protected final void goToPaymentMethod() {
        String tempPhone = this.phoneInput.getText().toString();
        String tempPin = this.pinInput.getText().toString();
        if(this.blocked) {
            TaggedValue[] args = { new TaggedValue(30, tempPhone), new TaggedValue(31, tempPin), new TaggedValue(33, true) };
            mainManager.blockTopFragment();
            mainManager.showRegisterPaymentMethod(args);
        } else {
            mainManager.showRegisterPaymentMethod(null);
        }
        
    }

    /**
     * Cookies are cleared only when the screen is not blocked, not from registration and not
     * expired. The agreement text prefers the registration confirmation, then the expired-session
     * text when prefilledText is non-empty. The returned view is rootLayout rather than the
     * superclass's return value.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainManager = ((MainManagerProvider)getActivity()).getMainManager();
        if(!blocked && !fromRegistration && !expired) {
            mainManager.getQueue().getCookieManager().getCookieStore().removeAll();
        }
        
        RajdhaniTextView local1 = (RajdhaniTextView)super.onCreateView(inflater, container, savedInstanceState).findViewById(R.id.userAgreementText);
        if(fromRegistration) {
            local1.setText(R.string.login_confirmation_text);
        } else if(!prefilledText.isEmpty()) {
            local1.setText(R.string.expired_session_text);
        } else {
            local1.setText(R.string.login_agreement_text);
        }
        
        if(debug) {
            "PASSWORD: ".concat(pinInput.getText().toString());
            "LOGIN: ".concat(phoneInput.getText().toString());
        }
        return rootLayout;
    }

    /**
     * Any exception thrown while unregistering from EventBus or removing StatusListener is
     * swallowed.
     */
    @Override
    public final void onDestroyView() {
        LoginFragment.super.onDestroyView();

        try {
            if(EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            com.syviria.mobikid.utils.AppHelpers.a("FragmentLogin", debug, this.getView());

            mainManager.getManagerFromCMS().removeListener(statusListener, true);
        } catch (Throwable t) {

        }
    }

    /**
     * A non-empty key fills the phone field and triggers a submit. The title always fills the PIN
     * field, and the back stack is cleared in both cases.
     */
    public final void onEventMainThread(PackageLabel packageLabel) {
		boolean skipFill = !packageLabel.getKey().isEmpty();
        if(skipFill) {
            phoneInput.setText(packageLabel.getKey());
        }

        pinInput.setText(packageLabel.getTitle());
		mainManager.setBlockedStackSize(1);
        mainManager.removeAllScreensFromBackStack();
        if(skipFill) {
            onValidated();
        }
	}

    /**
     * Registers with EventBus once. Unless the screen is blocked, it starts the status check early
     * when the network refresh succeeds, and marks the check in flight so that an early submit is
     * parked instead of starting a second check.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (!blocked && mainManager.getNetwork().refresh(true)) {
                mainManager.getManagerFromCMS().addListener(statusListener);
                requestInFlight = true;
                mainManager.getManagerFromCMS().check(true, true);
            }
        } catch (Throwable t) {}
    }
}
