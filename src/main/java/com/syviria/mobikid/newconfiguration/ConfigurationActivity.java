package com.syviria.mobikid.newconfiguration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.fragments.navigation.ActivityNavigator;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.LauncherActivity;

/**
 * The parent's setup. It hosts a ConfigurationController, which shows the setup screens in its
 * container and gets the lifecycle, the new intents and the back key from here. When kid mode is
 * already on (the ongoing notification, a notification action, a restart through AppRestarter),
 * the intent is handed on to LauncherActivity instead and this activity finishes. Results of the
 * screens' own requests reach their fragments through FragmentActivity; the device-admin request
 * (code 66) needs nothing here, because the hub checks its step again when it resumes.
 */
public class ConfigurationActivity extends FragmentActivity implements ConfigurationHost, ActivityNavigator {

    /**
     * Null when the intent was handed on to the launcher in onCreate.
     */
    private ConfigurationController config;

    /**
     * Starts LauncherActivity with the action, data and extras of the given intent (for example
     * com.syviria.mobikid.open_site with packageOrSite), which its LauncherIntentHandler acts on.
     */
    private void handOnToLauncher(Intent intent) {
        Intent launcherIntent = new Intent(this, LauncherActivity.class);
        if (intent != null) {
            launcherIntent.setAction(intent.getAction());
            launcherIntent.setData(intent.getData());
            if (intent.getExtras() != null) {
                launcherIntent.putExtras(intent.getExtras());
            }
        }
        startActivity(launcherIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in LauncherActivity, no saved fragment state is restored: the controller rebuilds
        // its screens itself.
        super.onCreate(null);

        if (ConfigurationController.isConfigPending((Context) this)) {
            handOnToLauncher(getIntent());
            return;
        }

        config = new ConfigurationController(this);
        // The controller sets the content layout and adds every screen into its container.
        config.onCreate(this, getIntent(), R.layout.kiosk_layout, R.id.kiosk_layout);
    }

    /**
     * The controller's navigator: called for the first intent and for every new one. Only an
     * intent that arrives once kid mode is on needs anything, and it goes to the launcher.
     */
    @Override
    public void navigate(FragmentActivity activity, FragmentMainManager manager, Intent intent, boolean newTaskCreated) {
        if (ConfigurationController.isConfigPending((Context) activity)) {
            handOnToLauncher(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (config != null) {
            config.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (config != null) {
            config.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (config != null) {
            config.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (config != null) {
            config.onDestroy();
            config = null;
        }
    }

    /**
     * The controller consumes back while a screen uses it or while the "press back again" toast
     * shows; otherwise the setup closes.
     */
    @Override
    public void onBackPressed() {
        if (config == null || !config.onBackPressed()) {
            finish();
        }
    }

    @Override
    public ConfigurationController getConfig() {
        return config;
    }

    /**
     * The window token of this activity, used to hide the soft keyboard.
     */
    @Override
    public IBinder getServiceBinder() {
        View decorView = getWindow() != null ? getWindow().getDecorView() : null;
        return decorView != null ? decorView.getWindowToken() : null;
    }
}
