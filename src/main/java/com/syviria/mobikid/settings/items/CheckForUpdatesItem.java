/*
 * Settings row that starts an update check on the main manager's update manager when the network
 * refresh succeeds, or shows a network error toast when it doesn't. The inherited done flag blocks
 * repeat runs while a check is pending. CheckForUpdatesListener later removes itself from manager,
 * shows the result and calls resetDone and refreshUi. manager is package-private so that listener
 * can reach it.
 */
package com.syviria.mobikid.settings.items;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.model.server.UpdateManager;
import com.syviria.mobikid.plugin.step.ConfirmStep;
import com.syviria.mobikid.plugin.step.StepListener;
import com.syviria.mobikid.update.UpdateResultListener;

public final class CheckForUpdatesItem extends ConfirmStep {

	private static final boolean DEBUG = FrameworkConfig.DEBUG;

	UpdateManager manager;
	/**
	 * One listener instance per item, so repeated checks add and remove the same object.
	 */
	private UpdateResultListener listener4 = new CheckForUpdatesListener(this);

	public CheckForUpdatesItem(Activity activity, StepListener listener) {
		super(activity, listener);
	}

	final void refreshUi() {
		listener.onStepDone();
	}

	final void resetDone() {
		done = false;
	}

	private void logVersion() {
		// Does work only when FrameworkConfig.DEBUG is set; a failure reading package info is
		// ignored.
		if(DEBUG) {
			try {
				PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				StringBuilder msg = new StringBuilder("CURRENT APK VERSION: ").append(pinfo.versionName);
			} catch (Throwable t) {
			}
		}
	}

	@Override
	public int getIcon() {
		return R.drawable.check_update_icon;
	}

	@Override
	public void run() {
		if(!done) {
			logVersion();
			LauncherContext context = (LauncherContext) activity;
			if(context.getNetwork().refresh(false)) {
				// This local shadows the activity field inside the if block only; the toast in the
				// else branch uses the field.
				MainManagerProvider activity = (MainManagerProvider) this.activity;

				// Set before check starts: if the result were reported during check, setting done
				// afterwards would overwrite the listener's resetDone back to true.
				done = true;
				manager = activity.getMainManager().getManagerFromCMS();
				manager.addListener(listener4);
				manager.check(false, true);
			} else {
				done = false;
				Toast.makeText(activity, R.string.msg_network_error_check_updates, Toast.LENGTH_LONG).show();
			}
			// Runs on both branches, so the row reflects the new done value whether or not the
			// check started.
			refreshUi();
		}
	}

	@Override
	public int getState() {
		return R.string.msg_title_menu_update_apps;
	}

}
