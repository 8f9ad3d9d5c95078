package com.syviria.mobikid.model.appstate;

import com.syviria.mobikid.model.ActionListener;

/**
 * Interfejs zapewniający komunikację między klasą odpowiedzialną za wysłanie
 * wiadomości SMS (SmsSendTask) a jej wykonawcą {@link SmsSender}
 */
public interface SmsDispatcher {
    /**
     * The outcome is reported through the listener, never through a return value.
     */
    void send(ActionListener listener, String number, String sms);
}
