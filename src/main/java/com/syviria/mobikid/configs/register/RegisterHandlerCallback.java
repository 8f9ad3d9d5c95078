/*
 * Receives the fragment's main-looper messages; message 1, posted 15 s after an SMS wait begins,
 * returns the form to CODE_INPUT, and other codes are ignored.
 */
package com.syviria.mobikid.configs.register;

import android.os.Message;

import com.syviria.framework.utils.concurrent.MessageListener;

final class RegisterHandlerCallback implements MessageListener {
    private RegisterFragment fragment;

    RegisterHandlerCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMessage(Message message) {
        switch (message.what) {
            case 1:
                fragment.setState(AuthState.CODE_INPUT);
            default:
        }
    }
}
