package com.syviria.mobikid.configs.register;

import com.syviria.mobikid.model.register.SmsListener;

/**
 * Reads the code from an incoming SMS and moves the screen to CODE_INPUT.
 */
final class SmsCodeListener implements SmsListener {
    final RegisterFragment fragment;

    SmsCodeListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    // Extracts the code found between the two markers of a matching SMS and fills it in.
    @Override
    public final void onSmsReceived(String body, String sender) {
        codeFound: {
            // Ignores messages when no registration is chosen, the sender is empty, or the sender
            // does not contain the filter from TokenInfo.
            if(fragment.registration != null && sender != null && !sender.isEmpty() && sender.contains(fragment.smsFilter)) {
                if(fragment.smsMarkers == null || fragment.smsMarkers.length != 2) {
                    return;
                }

                int startIndex = body.indexOf(fragment.smsMarkers[0]);
                int endIndex = body.indexOf(fragment.smsMarkers[1], startIndex + fragment.smsMarkers[0].length());
                if(startIndex != -1 && endIndex != -1) {
                    // Markers "code:" and ";" in "code: 1234; ok" give " 1234", which is trimmed
                    // to "1234". The closing marker is searched for only after the opening one.
                    String code = body.substring(fragment.smsMarkers[0].length() + startIndex, endIndex);
                    if(fragment.codeEditText != null) {
                        fragment.codeEditText.setText(code.trim());
                        fragment.setState(AuthState.CODE_INPUT);
                    }
                    // Only an extracted code stops the receiver; other messages leave it running.
                    break codeFound;
                }
            }

            return;
        }

        (new Thread(new StopSmsRunnable(this))).start();
    }
}
