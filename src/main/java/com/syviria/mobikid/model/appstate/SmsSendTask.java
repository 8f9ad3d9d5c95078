/*
 * Background dialog task that sends one SMS and blocks its worker thread until the sender reports
 * back. doInBackground passes the number and text to SmsSender together with an SmsSendListener.
 * If the SIM is ready, it then waits on lock until the listener sets done or the static timeout
 * elapses. The callback, sendListener and done are shared between that thread and the broadcast
 * receivers that drive the listener.
 */
package com.syviria.mobikid.model.appstate;

import android.support.v4.app.FragmentActivity;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.model.ActionListener;
import com.syviria.mobikid.model.DialogTask;

/**
 * Klasa zarządzająca wysyłką wiadomości SMS. <p/> Klasa korzysta z
 * {@link SmsSender}, która obsługuje zdarzenia wywoływane przez telefon oraz
 * zapewnia wysyłkę.
 *
 */

public final class SmsSendTask
        extends DialogTask {
    static final boolean DEBUG = FrameworkConfig.DEBUG_SMS_SEND_TASK;

    final Object lock = new Object();
    protected ActionListener sendListener;

    protected boolean done;

    ActionListener callback;

    private SmsDispatcher smsDispatcher;

    /**
     * -1 means wait without limit. Any other value is passed to Object.wait as milliseconds, where
     * 0 also waits without limit.
     */
    private static long timeout = -1;

    public SmsSendTask(FragmentActivity act, ActionListener listener) {
        super(act);
        callback = listener;
        smsDispatcher = new SmsSender(act);
        sendListener = new SmsSendListener(this);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return sendSms((String[]) params);
    }

    private Void sendSms(String... input) {
        String cid;
        String sms;

        // Expects exactly number and text. Any other count returns null without sending or
        // notifying the callback.
        if (input.length == 2) {
            cid = input[0];
            sms = input[1];
            try {
                smsDispatcher.send(sendListener, cid, sms);
                int status = SmsSender.getSimStatus(activity);
                // When the SIM is not ready, SmsSender has already reported onStep through the
                // listener during send, so no wait is done.
                if (status == 1) {
                    if (timeout != -1) {
                        synchronized (lock) {
                            if (!done) {
                                lock.wait(timeout);
                            }
                        }
                    } else {
                        synchronized (lock) {
                            if (!done) {
                                lock.wait();
                            }
                        }
                    }
                    // sendListener is still set only if no sender event arrived before the wait
                    // ended. In that case the callback gets onResume.
                    if (sendListener != null) {
                        sendListener.onResume();
                    }

                    // Dropping callback means later sender events reach the listener but no outer
                    // callback.
                    callback = null;
                }
            }
            catch(Exception e) {
            }

        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // done is reset before each run because it is the flag the wait checks.
        done = false;
    }

    public final void setListener(ActionListener listener) {
        callback = listener;
    }

    public static void setTimeout(long l) {
        // Sets the limit in ms, shared by all tasks because the field is static.
        timeout = l;
    }
}
