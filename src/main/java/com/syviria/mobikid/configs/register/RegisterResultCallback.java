/*
 * Handles the outcome of the code request started by sendCode, and every path clears
 * registerRequest. An error returns to PHONE_INPUT and offers a retry dialog; an unsuccessful
 * result leaves for the login screen. A success stores the SMS sender filter and code markers,
 * then waits for an SMS or asks for manual entry.
 */
package com.syviria.mobikid.configs.register;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.appstate.PhoneUtils;
import com.syviria.mobikid.model.register.SmsReceiver;
import com.syviria.mobikid.model.register.TokenInfo;
import com.syviria.mobikid.R;

final class RegisterResultCallback implements ResultCallback<TokenInfo> {
    private RegisterFragment fragment;

    RegisterResultCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String error) {
        fragment.setState(AuthState.PHONE_INPUT);
        // PHONE_INPUT is set first, so when SubmitDialogListener calls submit after button 1, a
        // valid phone repeats the code request.
        DialogLauncher.showCustomViewDialog(fragment.getActivity(), R.string.auth_code_request_failed, 0, false, fragment.dialogListener, R.string.auth_dialog_ok, R.string.auth_dialog_retry);
        fragment.stopSmsReceiver();
        fragment.registerRequest = null;
    }

    @Override
    public final void onResult(boolean success, TokenInfo info) {
        if(success) {
            fragment.smsFilter = info.getSource();
            fragment.smsMarkers = info.getTokenFormats();
            boolean canReceive = PhoneUtils.canReceiveSms(fragment.getActivity());
            boolean canRead = PhoneUtils.canReadSms(fragment.getActivity());
            // An already running receiver is not replaced; that case, like a false canReceiveSms
            // or canReadSms, goes straight to CODE_INPUT.
            if(fragment.smsReceiver == null && canReceive && canRead) {
                fragment.smsReceiver = new SmsReceiver(fragment.getActivity(), fragment.smsListener);
                // Fall back to manual code entry if no SMS arrives in time.
                fragment.handler.sendEmptyMessageDelayed(1, 15000L);
                fragment.setState(AuthState.WAITING_FOR_SMS);
            } else {
                fragment.setState(AuthState.CODE_INPUT);
            }
        } else {
            fragment.stopSmsReceiver();
            fragment.navigateAfterRegistration(true);
        }

        fragment.registerRequest = null;
    }
}
