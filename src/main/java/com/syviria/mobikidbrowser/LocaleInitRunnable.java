/*
 * Startup work for BrowserActivity. It initialises the locale manager with the application
 * context, records FENNEC_WAS_KILLED through ol.a when the org.mozilla.gecko.e.b_2 read from the
 * preferences reports it, and resets the OOMException and wasStopped flags. Then it picks the app
 * locale, falls back to the OS locale, and posts a LocaleApplyRunnable to apply it.
 */
package com.syviria.mobikidbrowser;

import android.content.SharedPreferences;

import java.util.Locale;

import org.mozilla.gecko.BrowserLocaleManager;
import org.mozilla.gecko.EventDispatcher;
import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.iz;
import org.mozilla.gecko.jo;
import org.mozilla.gecko.kk;
import org.mozilla.gecko.ol;

final class LocaleInitRunnable implements Runnable {
    final BrowserActivity activity;

    LocaleInitRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SharedPreferences preferences = GeckoAppShell.f();
        kk localeManager = BrowserLocaleManager.getInstance();
        localeManager.a(this.activity.getApplicationContext());
        // The check reads the preferences before the editor below resets wasStopped, so it sees
        // the values from the previous run.
        if (org.mozilla.gecko.e.b_2.a(preferences).a()) {
            ol.a("FENNEC_WAS_KILLED", 1);
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("OOMException", false);
        // CleanupRunnable sets wasStopped to true, and this resets it for the new run.
        editor.putBoolean("wasStopped", false);
        editor.apply();
        iz.a(this.activity).e().getAbsolutePath();
        EventDispatcher.getInstance();
        Locale osLocale = Locale.getDefault();
        String osLocaleName = osLocale.toString();
        String appLocale = localeManager.b(this.activity);
        (new StringBuilder("OS locale is ")).append(osLocaleName).append(", app locale is ").append(appLocale);
        // When localeManager.b returns null, the OS locale string, e.g. "en_US", is used instead.
        if (appLocale == null) {
            appLocale = osLocaleName;
        }

        // Posted through util.v.a instead of calling applyLocale here.
        org.mozilla.gecko.util.v.a(new LocaleApplyRunnable(this, appLocale));
        BrowserLocaleManager.a(jo.b(this.activity), osLocale);
    }
}
