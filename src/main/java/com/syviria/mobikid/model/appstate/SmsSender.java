package com.syviria.mobikid.model.appstate;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.model.ActionListener;

/**
 * Klasa, która implementuje funkcjonalność do wysyłania wiadomości
 *
 */

public final class SmsSender implements SmsDispatcher {

    static final boolean DEBUG = FrameworkConfig.DEBUG_SMS_SENDER;

    protected ActionListener callback;

    private Context context;
    private SmsManager smsManager;
    private BroadcastReceiver sentReceiver, deliveredReceiver;
    private IntentFilter sentFilter, deliveredFilter;

    /**
     * Konstruktor. Inicjalizuje obiekty systemowe dla aplikacji
     *
     * @param ctx Kontekst
     */
    public SmsSender(Context ctx) {

        context = ctx;
        smsManager = SmsManager.getDefault();
        sentFilter = new IntentFilter("SMS_SENT");
        // Both filters use the highest possible priority.
        sentFilter.setPriority(Integer.MAX_VALUE);
        deliveredFilter = new IntentFilter("SMS_DELIVERED");
        deliveredFilter.setPriority(Integer.MAX_VALUE);
    }

    /**
     * Odczytuje status SIM z TelephonyManager
     *
     * @param context Kontekst
     * @return 1 jeśli karta SIM jest gotowa, -1 jeśli jest niedostępna lub
     *         zablokowana, 0 w pozostałych przypadkach
     */
    public static int getSimStatus(Context context) {
        // Returns 1 for READY, and -1 for absent, network-locked or PIN/PUK-locked. Everything
        // else, including UNKNOWN or no manager, returns 0.
        int ret = 0;

        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            switch (mgr.getSimState()) {

                case TelephonyManager.SIM_STATE_READY:
                    ret = 1;
                    break;
                case TelephonyManager.SIM_STATE_ABSENT:
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    ret = -1;
                    break;
            }
        }
        return ret;
    }

    /**
     * Sprawdza, czy numer telefonu ma poprawny format: opcjonalny prefiks
     * 00 lub +, opcjonalny numer kierunkowy 48 i 9 cyfr
     *
     * @param number Numer telefonu
     * @return true jeśli numer ma poprawny format
     */
    public static boolean isValidPhoneNumber(String number) {
        // Whitespace is stripped first, so "+48 600 100 200" passes. "0048600100200" and
        // "600100200" also pass, but "+1600100200" fails. A null number throws.
        number = number.replaceAll("\\s+", ""); //usuniecie białych znaków
        String regex = "^((00)|[+])?(48)?[0-9]{9}$";
        boolean ret = number.matches(regex);
        return ret;
    }

    /**
     * Rejestruje nasłuch na wysłanych i dostarczonych wiadomościach.
     */
    public final void registerReceivers() {
        // Registers only when both receivers exist; send creates them first.
        if (sentReceiver != null && deliveredReceiver != null) {
            context.registerReceiver(sentReceiver, sentFilter);
            context.registerReceiver(deliveredReceiver, deliveredFilter);
        }
    }

    /**
     * Wysyła ustaloną wiadomość do docelowego numeru. Wynik operacji zwracany
     * za pomocą {@link ActionListener}
     *
     * @param listener Obsługa wyniku
     * @param number   Docelowy numer telefonu
     * @param sms      Zawartość wiadomości
     */
    @Override
    public final void send(ActionListener listener, String number, String sms) {
        int stepStatus;

        // Each call replaces the callback, so receivers report to the most recent listener.
        callback = listener;
        stepStatus = getSimStatus(context);
        // With the SIM not ready, its status (0 or -1) goes to onStep and nothing is sent.
        if (stepStatus != 1) {
            if (callback != null) {
                callback.onStep(stepStatus);
            }
        } else {
            // Receivers are created and registered once per SmsSender, and later sends reuse them.
            if (sentReceiver == null && deliveredReceiver == null) {
                sentReceiver = new SentReceiver(this);
                deliveredReceiver = new DeliveryReceiver(this);

                registerReceivers();

                try {
                    // Blocks the calling thread for 5 s on the first send, so this must not run on
                    // the main thread.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                }
            }

            // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous send's PendingIntent.
            // Only the latest message's reports arrive.
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT"),
                    PendingIntent.FLAG_CANCEL_CURRENT);
            PendingIntent deliverIntent = PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED"),
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // Longer text is cut to its first 160 characters and sent as one message. For example,
            // 200 characters become 160.
            if (sms.length() > 160) {
                sms = sms.substring(0, 160);
            }

            smsManager.sendTextMessage(number, null, sms, sentIntent, deliverIntent);
        }
    }

    /**
     * Usuwa zarejestrowane listenery
     */
    public final void unregisterReceivers() {
        if (sentReceiver != null && deliveredReceiver != null) {
            context.unregisterReceiver(sentReceiver);
            context.unregisterReceiver(deliveredReceiver);
        }
    }
}
