/*
 * Deactivates the app from a LauncherActivity in a background task. onPreExecute shows a progress
 * dialog that ShutdownDialogListener stores on progressDialog. doInBackground refreshes and winds
 * down the MobikidService with pauses between steps, removes device admin when clearConfig is set,
 * publishes progress so onProgressUpdate unbinds the service on the main thread, and waits until
 * device admin is inactive. onPostExecute then clears the accessibility flag, broadcasts a close
 * request, resets the home launcher choice, dismisses the dialog, saves the configuration-done
 * flag and finishes the activity. Many steps sit in catch-all blocks, so one failing step does not
 * stop the rest.
 */
package com.syviria.mobikid.configs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.fragments.dialogs.DialogProgress;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.FakeLauncher;
import com.syviria.mobikid.launcher.GuestModeStore;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessPreferences;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;

/**
 * <p>This class handles shut down application.</p>
 */
public final class ShutdownTask extends BackgroundTask {


  //
  // Constants
  //

  private final static boolean debug = FrameworkConfig.DEBUG_LAUNCHER;


  //
  // Members
  //

  /**
   * Dialog listener.
   */
  private DialogCallback dialogListener = new ShutdownDialogListener(this);

  /**
   * Currently running activity.
   */
  private LauncherActivity activity;

  /**
   * Clear all settings stored in application.
   */
  private boolean clearConfig;

  /**
   * Progress dialog that is shown while shutting down.
   */
  protected DialogProgress progressDialog;

  //
  // Constructor
  //
  public ShutdownTask(LauncherActivity activity, boolean clearConfig) {
    super();
    this.activity = activity;
    this.clearConfig = clearConfig;
  }

  //
  // Public methods
  //
  @Override
  protected final Object doInBackground(Object[] params) {
    // Runs on the background thread; the Void result is always null.
    return shutDownInBackground();
  }

  @Override
  protected final void onPostExecute(Object result) {
    // The result is always null, so the cast to Void succeeds.
    super.onPostExecute((Void) result);

    /* disable blocking accessibility service flag */
    try {
      AccessPreferences.setAccessAll(activity, false);
    } catch (Throwable t) {
    }

    /* request for closing activity */
    try {
      // A receiver must listen for exactly this action string for the close request to reach it.
      activity.sendBroadcast(new Intent("com.syviria.mobikidCLOSE_ACTIVITY"));
    } catch (Throwable t) {
    }

    /* clear preferred activities */
    DefaultAppManager.clearPreferredActivities(activity);

    /* set launcher state to default */
    try {
      // FakeLauncher is enabled before the HOME intent starts and disabled right after, with
      // DONT_KILL_APP so this process survives each change; the enable, start, disable order is
      // needed for the reset.
      ComponentName componentName = new ComponentName(activity, FakeLauncher.class);
      PackageManager packageManager = activity.getPackageManager();

      packageManager.setComponentEnabledSetting(componentName,
                                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                                PackageManager.DONT_KILL_APP);

      // Select the default launcher and start it.
      final Intent selector = new Intent(Intent.ACTION_MAIN);
      selector.addCategory(Intent.CATEGORY_HOME);
      selector.addCategory(Intent.CATEGORY_DEFAULT);
      selector.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(selector);

      // All set - reset state of the fake launcher component:
      packageManager.setComponentEnabledSetting(componentName,
                                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                                PackageManager.DONT_KILL_APP);
      ComponentName compName = selector.resolveActivity(packageManager);
      if (compName != null && debug) {
        new StringBuilder().append("deactivation reset launcher component name : ")
                           .append(compName.getClassName());
      }
    } catch (Throwable t) {
    }

    // The dialog reference comes from ShutdownDialogListener; it is dismissed here on the main
    // thread and then cleared.
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }

    try {
      // This half-second sleep blocks the main thread after the dismissal and before the
      // config-done flag is saved.
      Thread.sleep(500);
    } catch (InterruptedException ignore) {
    }

    try {
      // A failure while saving is ignored, so finishing the activity still happens.
      ConfigurationController.saveConfigDone(activity, true);
    } catch (Throwable t) {
    }

    Thread.setDefaultUncaughtExceptionHandler(null);
    // finishAndRemoveTask needs API 21; older versions only finish the activity.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      activity.finishAndRemoveTask();
    } else {
      activity.finish();
    }


    // Dropping the reference lets the finished activity be collected; nothing in this task may use
    // activity after this point.
    activity = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        System.gc();
        Thread.sleep(200);
      } catch (InterruptedException e) {
      }
    }
  }

  @Override
  protected final void onPreExecute() {
    // Runs on the main thread before doInBackground; ShutdownDialogListener receives the dialog
    // and stores it for onPostExecute.
    DialogLauncher.showProgress(activity,
                                R.string.app_deactivation_message,
                                0, false,
                                dialogListener);
    super.onPreExecute();
  }

  @Override
  protected final void onProgressUpdate(Object[] values) {
    try {
      // Called through publishProgress in shutDownInBackground, so unbinding happens on the main
      // thread; errors are ignored.
      activity.getMainManager().unbindService();
    } catch (Throwable t) {
    }
  }


  //
  // Private methods
  //

  /**
   * Shutting down application.
   */
  private Void shutDownInBackground() {
    // The service can be absent; each later use of it is inside a null check.
    MobikidService mobikidService = activity.getMainManager().getSevice();
    if (mobikidService != null) {
      mobikidService.refreshController();
    }

    try {
      // Fixed one-second sleeps pace the steps: service refresh, device admin removal, preference
      // copy, then service wind-down.
      Thread.sleep(1000);
    } catch (InterruptedException ignore) {
    }

    try {
      try {
        Thread.sleep(1000);
      } catch (InterruptedException ignore) {
      }

      // Device admin is removed only when clearConfig is true, yet the final loop waits for admin
      // to become inactive in both cases.
      if (this.clearConfig) {
        DefaultAppManager.removeDeviceAdmin(activity.getApplicationContext());
      }

      try {
        Thread.sleep(1000);
      } catch (InterruptedException ignore) {
      }

      DefaultAppManager.copyPreferenceState(activity);

      if (mobikidService != null) {
        try {
          // Guest-mode preferences are cleared with the service as context; a failure here does
          // not stop the scheduler pause and stats release that follow.
          GuestModeStore.clearPrefs(mobikidService);
        } catch (Throwable t) {
        }

        // pause scheduler
        mobikidService.pauseScheduler();

        // stop timers
        try {
          mobikidService.getDataManager().getStatsSink().release();
        } catch (Throwable t) {
        }

      }

      if (debug) {
        new StringBuilder().append("trying to quit service! ").append(mobikidService);
      }

      // quit service
      if (mobikidService != null) {
        // An exception at any earlier step inside the outer try skips the rest of the block,
        // including this call, but not the unbinding and waiting below.
        mobikidService.shutdown();
      }

    } catch (Throwable ignore) {
    }

    // un-bind service
    publishProgress(new Void[0]);

    com.syviria.mobikid.utils.AppHelpers.a(true);

    // waiting for device admin deactivation
    do {
      try {
        // Polls once a second, sleeping before each check, and leaves the loop only after
        // isDeviceAdminActive reports false.
        Thread.sleep(1000);
      } catch (InterruptedException ignore) {
      }
    } while (DefaultAppManager.isDeviceAdminActive(activity, null));

    return null;
  }


}
