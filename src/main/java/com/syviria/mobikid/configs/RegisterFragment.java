/*
 * Phone-and-PIN login screen built on PhoneEntryFragment, where each submission waits on an
 * update-state check. onViewCreated registers with EventBus and, if the network is up, starts that
 * check with LoginStateListener attached. onValidated then waits, starts the check, or sends the
 * login request. The flags connecting, stateRequested and pendingSubmit are state shared with
 * LoginStateListener and StateDialogListener. RegisterCallback handles the login result and calls
 * back into onLoginSuccess, routeToNextScreen or goToRegisterDB.
 */
package com.syviria.mobikid.configs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.fragments.login.PhoneEntryFragment;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.TaggedValue;
import com.syviria.mobikid.analytics.AnalyticsTracker;
import com.syviria.mobikid.launchdata.PackageLabel;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.model.dialogs.LoginResult;
import com.syviria.mobikid.model.register.RegisterOption;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.update.UpdateResultListener;

import de.greenrobot.event.EventBus;

public class RegisterFragment extends PhoneEntryFragment
{
    ConfigurationController manager;
    
    /**
     * True once a non-UNKNOWN update result has arrived; while it is false, a submit first
     * triggers a check.
     */
    boolean stateRequested;
    boolean connecting = false;
    /**
     * Set when a submit is deferred until the update result; LoginStateListener or
     * StateDialogListener clears it and reruns onValidated.
     */
    boolean pendingSubmit = false;
    private RegisterOption registerMethod;    
    private UpdateResultListener sessionListener;
    private ResultCallback<LoginResult> registerCallback;
    
    public RegisterFragment()
    {
    	this.stateRequested = false;
    	
    	this.sessionListener = new LoginStateListener(RegisterFragment.this);
    	
    	this.registerCallback = new RegisterCallback(RegisterFragment.this);
    }

    @Override
    public final boolean onBackPressed()
    {
        // register has no back
        return false;
    }

    @Override
    protected final void openRegisterScreen() 
    {
        routeToNextScreen();
    }

    @Override
    protected final int prefillFields()
    {
        return 0;
    }
    
    /**
     * Action type 28 carries the chosen RegisterOption and type 32 the prefilled phone text. Other
     * types are ignored, and the action is always reported as handled.
     */
    @Override
    public final boolean onActionResult(ActionResult action)
    {
        super.onActionResult(action);
        
        if (action != null)
        {
            switch (action.getType())
            {
                case 28:
                {
                    registerMethod = (RegisterOption) action.getValue();
                } break;

                case 32:
                {
                    prefilledText = (String) action.getValue();
                } break;
            }
        }
        
        return true;
    }

    /**
     * Returns false in two ways: a failed refresh shows the no-internet dialog, while an exception
     * during the refresh returns false with no dialog.
     */
    private boolean checkNetwork()
    {
        boolean isConnected;

        try
        {
            isConnected = manager.getNetwork().refresh(true);
            if (!isConnected)
            {
                DialogLauncher.showCustomViewDialog(getActivity(), R.string.alert_no_internet_msg, R.string.app_name,
                                                    true, null, R.string.btn_exit);

                return false;
            }
        }
        catch (Throwable ignore)
        {
            isConnected = false;
        }

        return isConnected;
    }
    
    /**
     * Only states 1 and 2 change the view. State 1 enables phone entry and shows the register
     * button; state 2 locks the phone field and shows the title instead. Other values leave the
     * view as it is.
     */
    @Override
    protected final void updateState(int state)
    {
        switch (state)
        {
            case 1:
                registerButton.setVisibility(View.VISIBLE);
                helpButton.setVisibility(View.VISIBLE);
                phoneInput.setEnabled(true);
                titleText.setVisibility(View.GONE);
                break;

            case 2:
                registerButton.setVisibility(View.GONE);
                helpButton.setVisibility(View.VISIBLE);
                phoneInput.setEnabled(false);
                titleText.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    @Override
    protected final void onValidated()
    {
        if (manager != null)
        {
            manager.hideKeyboard(phoneInput);
        }

        if (!checkNetwork())
        {
            return;
        }

        // There are three cases. If a check is in flight, the submit waits. If there is no state
        // yet, a check starts and the submit waits for it. If the state is known, the login is
        // sent. For example, a tap before onViewCreated's check returns only sets pendingSubmit,
        // and LoginStateListener later calls onValidated again with stateRequested true.
        if (connecting)
        {
            // if we don't have state, but the state is requested (connecting), just wait for us
            this.pendingSubmit = true;
        }
        else if (!stateRequested)
        {
            this.connecting = true;
            this.pendingSubmit = true;

            // check for state
            manager.getUpdateChecker().addListener(this.sessionListener);
            manager.getUpdateChecker().check(true, true);
        }
        else
        {
            // Stays disabled until RegisterCallback reports back and re-enables it on failure; an
            // exception while building the request re-enables it here.
            continueButton.setEnabled(false);

            try
            {
                String phoneNumber = phoneInput.getText().toString();
                String pin = pinInput.getText().toString();

                // Removes every plus sign, then trims only outer spaces; for example "+40 123 "
                // becomes "40 123", keeping the inner space.
                phoneNumber = phoneNumber.replace("+", "").trim();

                manager.showMessageDialog(phoneNumber, pin, this.registerCallback, getActivity());
            }
            catch (Exception e)
            {
                continueButton.setEnabled(true);
            }
        }
    }

    protected final void onLoginSuccess()
    {
        AnalyticsTracker.sendLoginEvent(getActivity());
        this.manager.showMainFragment();
    }

    /**
     * Called by RegisterCallback for login status 4; it passes the phone, the PIN and a true flag
     * under tags 30, 31 and 34.
     */
    protected final void goToRegisterDB()
    {
        String phoneNumber = this.phoneInput.getText().toString();
        String pin = this.pinInput.getText().toString();

        TaggedValue[] parameters = {
                new TaggedValue(30, phoneNumber),
                new TaggedValue(31, pin),
                new TaggedValue(34, true)
        };

        manager.setBlockedStackSize(3);
        manager.showRegisterDB(parameters);
    }

    /**
     * Picks the next registration screen from registerMethod and prefilledText, which must be
     * non-null. With text but no method, the payment-method screen gets the phone and PIN. With
     * both, the method's type chooses the DB, promo-code or SMS screen, and the option is also
     * passed under the tag 28 that onActionResult reads. Without text, the payment-method screen
     * opens with null parameters. Only the first two branches block the top fragment afterwards.
     */
    protected final void routeToNextScreen()
    {
        String phoneNumber = this.phoneInput.getText().toString();
        String pin = this.pinInput.getText().toString();

        if (this.registerMethod == null && !prefilledText.isEmpty())
        {
            TaggedValue[] parameters = {
                    new TaggedValue(30, phoneNumber),
                    new TaggedValue(31, pin),
            };

            this.manager.showRegisterPaymentMethod(parameters);
            this.manager.blockTopFragment();
        }
        else if (this.registerMethod != null && !prefilledText.isEmpty())
        {
            TaggedValue[] params = {
                    new TaggedValue(30, phoneNumber),
                    new TaggedValue(31, pin),
                    new TaggedValue(28, this.registerMethod) };

            // A type other than DB, PROMO_CODE or SMS_MT opens no screen, but the top fragment is
            // still blocked afterwards.
            switch (this.registerMethod.getType())
            {
                case DB:
                {
                    manager.showRegisterDB(params);
                }
                break;

                case PROMO_CODE:
                {
                    manager.showRegisterPromoCode(params);
                }
                break;

                case SMS_MT:
                {
                    manager.showRegisterSMS(params);
                }
                break;
            }

            this.manager.blockTopFragment();
        }
        else
        {
            this.manager.showRegisterPaymentMethod(null);
        }
    }

    // region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.manager = ((ConfigurationHost) getActivity()).getConfig();

       	View v = super.onCreateView(inflater, container, savedInstanceState);

        RajdhaniTextView titleView = (RajdhaniTextView)v.findViewById(R.id.tv_prompt);
        // binding to prompt pin
        if (!prefilledText.isEmpty())
        {
            titleView.setText(R.string.register_prompt_pin);
        }
        else
        {
            titleView.setText(R.string.register_prompt_pin_request);
        }

        return rootLayout;
    }

    /**
     * The base teardown runs first. Unregistering from EventBus and removing the update listener
     * then keep later events and results away from this fragment, and any error during this is
     * ignored.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        try
        {
            if (EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().unregister(this);
            }

            manager.getUpdateChecker().removeListener(sessionListener, true);
            com.syviria.mobikid.utils.AppHelpers.a("FragmentLogin", debug, this.getView());
        }
        catch (Throwable ignore)
        {
        }
    }

    /**
     * EventBus calls this on the main thread for each posted PackageLabel while the fragment is
     * registered. A non-empty key fills the phone field and, after the back stack is cleared with
     * a blocked size of 1, submits through onValidated. An empty key only sets the PIN text.
     */
    public void onEventMainThread(PackageLabel label)
    {
        boolean postValidate = false;

        if (!label.getKey().isEmpty())
        {
            // set phone number
            this.phoneInput.setText(label.getKey());
            postValidate = true;
        }

        this.pinInput.setText(label.getTitle());

        manager.setBlockedStackSize(1);

        // remove previous fragments from the stack
        manager.removeAllScreensFromBackStack();

        if (postValidate)
        {
            onValidated();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        try
        {
            if (!EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().register(this);
            }

            // The check starts only if the network refresh succeeds. Otherwise connecting stays
            // false, and the first onValidated either shows the no-internet dialog or starts the
            // check itself.
            if (this.manager.getNetwork().refresh(true))
            {
                this.manager.getUpdateChecker().addListener(this.sessionListener);
                this.connecting = true;
                this.manager.getUpdateChecker().check(true, true);
            }
        }
        catch (Throwable ignore)
        {
        }
    }

    // endregion
}
