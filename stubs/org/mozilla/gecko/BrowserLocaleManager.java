/* Stand-in for the Gecko engine's BrowserLocaleManager (org.mozilla.gecko.BrowserLocaleManager): reads the app locale
   the engine's "GeckoApp" preferences hold (key "locale"; none means follow the system) and records the system
   locale (key "osLocale"). */
package org.mozilla.gecko;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

public final class BrowserLocaleManager implements kk {
    static final String PREF_LOCALE = "locale";
    static final String PREF_OS_LOCALE = "osLocale";

    private static final BrowserLocaleManager INSTANCE = new BrowserLocaleManager();

    private BrowserLocaleManager() {
    }

    public static kk getInstance() {
        return INSTANCE;
    }

    /** Records the system locale in the preferences. */
    public static void a(SharedPreferences prefs, Locale osLocale) {
        if (prefs == null || osLocale == null) {
            return;
        }
        prefs.edit().putString(PREF_OS_LOCALE, osLocale.toString()).apply();
    }

    @Override
    public void a(Context context) {
    }

    @Override
    public String b(Context context) {
        final String locale = jo.a(context).getString(PREF_LOCALE, null);
        return TextUtils.isEmpty(locale) ? null : locale;
    }
}
