/*
 * Sets up shared services when the application starts: the configuration step, campaign analytics,
 * the ActiveAndroid database, the browser engine components and the saved UI language. The public
 * model field is read by other code, such as the shortcut receiver, through the application
 * context, and it is cleared on termination. The language chosen in the app is reapplied after
 * every configuration change.
 */
package com.syviria.mobikid.androidlauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.syviria.mobikid.analytics.AnalyticsTrackers;
import com.syviria.mobikid.locale.LocaleOption;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

import org.mozilla.gecko.DownloadsIntegration;
import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.GeckoService;
import org.mozilla.gecko.ei;
import org.mozilla.gecko.iz;
import org.mozilla.gecko.lq;
import org.mozilla.gecko.util.Clipboard;

/**
 * Extension of Application class that initialises the shared components.
 */
public class LauncherApplication extends MultiDexApplication {

    public static boolean isEnabled() {
        return true;
    }

    private static boolean initialized = false;

    public DataManager model;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the saved language after each configuration change, because a new system
        // configuration carries its own locale.
        com.syviria.mobikid.utils.AppHelpers.reapplyLanguage(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ConfigurationController.updateConfigStep(this);

        AnalyticsTrackers.CAMPAIGN_TRACKER.initialize(this);

        b.a.a.a.e.a(this, new com.b.a.a_2());

        //initialize active android db here
        com.activeandroid.Configuration config = new com.activeandroid.Configuration.Builder(this)
                .setDatabaseName("mobikidbrowser.db")
                .setDatabaseVersion(2)
                .create();
        // The database name and version are fixed here, and this must run before any ActiveAndroid
        // model is used.
        ActiveAndroid.initialize(config);
        //disable log in active android library
        ActiveAndroid.setLoggingEnabled(false);

        // Init the gecko components
        final Context appContext = getApplicationContext();
        DownloadsIntegration.a();
        org.mozilla.gecko.util.l.a(appContext);
        Clipboard.a(appContext);
        ei.a(appContext);
        lq.a(appContext).a();
        GeckoAppShell.a(new org.mozilla.gecko.u(getApplicationContext()));
        org.mozilla.gecko.updater.f.a(false);
        iz.a(new LauncherGeckoCallback(this));

        GeckoService.a();

        final String lang = com.syviria.mobikid.utils.AppHelpers.getLanguage(this);

        // An empty saved language leaves the system locale in place. Otherwise the saved value is
        // resolved to a LocaleOption and applied to the application context.
        if (!lang.isEmpty()) {
            LocaleOption option = com.syviria.mobikid.utils.AppHelpers.d(lang);
            com.syviria.mobikid.utils.AppHelpers.a(getApplicationContext(), option);
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();

        try {
            // Shutting down the shared Picasso instance and dropping the model are wrapped, so a
            // failure here does not propagate out of onTerminate.
            com.squareup.picasso.Picasso.with(this).shutdown();
            this.model = null;
        } catch (final Throwable e) {
            // ignored
        }
    }

}
