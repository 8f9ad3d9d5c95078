package com.syviria.mobikid.model.appstate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.PhoneNumbers;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.R;

/**
 * Klasa zawierające metody przydatne w operacjach telefonicznych
 *
 */
public class PhoneUtils {

    private static String TAG = PhoneUtils.class.getSimpleName();
    private static boolean DEBUG = FrameworkConfig.DEBUG_PHONE_UTILS;

    /**
     * Sprawdza czy na urządzeniu jest dostępna telefonia
     *
     * @return true, jeśli urządzenie obsługuje telefonię
     */
    public static boolean hasTelephonyFeature(Context context) {
        // Any exception counts as no telephony.
        boolean ret = false;
        try {
            PackageManager pm = context.getPackageManager();
            ret = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        } catch (Throwable t) {
        }
        return ret;
    }

    /**
     * Sprawdza, czy jest dostępna karta SIM.
     *
     * @return true, jeśli stan karty SIM to READY lub UNKNOWN
     */
    public static boolean isSimReady(Context context) {
        boolean ret = false;
        try {
            TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int status = tmgr.getSimState();
            // UNKNOWN also counts as ready here. SmsSender.getSimStatus is stricter and maps
            // UNKNOWN to 0.
            ret = status == TelephonyManager.SIM_STATE_READY || status == TelephonyManager.SIM_STATE_UNKNOWN;
        } catch (Throwable t) {
        }
        return ret;
    }

    /**
     * @return true, jeśli aplikacja może odbierać SMS (uprawnienie RECEIVE_SMS)
     */
    public static boolean canReceiveSms(Context context) {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return true, jeśli aplikacja może czytać SMS (uprawnienie READ_SMS)
     */
    public static boolean canReadSms(Context context) {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Dodaj skrót dzwonienia na ekran
     *
     * @param context Kontekst
     */
    public static void addCallShortcut(Context context) {
        Account account = AccountStorage.load(context);
        String number = account.getParentNumber();

        // Without a stored parent number, no shortcut is created.
        if (number != null && !number.isEmpty()) {
            number = PhoneNumbers.addPlusPrefix(number);
            String uri = "tel:" + number.trim();

            // Intent dzwonienia
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse(uri));
            // The extra's value is empty, so the key's presence is all it carries.
            callIntent.putExtra("mobiCallParent", "");

            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, callIntent);
            // The shortcut label is the number with its plus prefix.
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, number);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.app_icon));

            // The broadcast uses this app's own action, so only receivers registered for that
            // action get it.
            shortcutIntent.setAction("com.syviria.mobikid.action.INSTALL_SHORTCUT");
            context.sendBroadcast(shortcutIntent);
        }
    }
}
