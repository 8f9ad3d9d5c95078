/*
 * On a worker thread, reloads the manager's application list with the application context, then
 * posts LauncherNotifyRunnable to the UI thread so the launcher hears of it only after loading
 * ends.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.app.Activity;

import com.syviria.mobikid.launcher.MainManager;

final class ResetConfigRunnable implements Runnable {
	final MainManager manager;
	private Activity activity;

	ResetConfigRunnable(ResetConfigFragment fragment, MainManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public final void run() {
		manager.getApplicationsList().loadApplications(activity.getApplicationContext());
		activity.runOnUiThread(new LauncherNotifyRunnable(this));
	}
}
