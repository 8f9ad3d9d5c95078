/*
 * Variant of the apps screen where the MAP result resets the configuration instead of resuming the
 * hub: it shows a toast, reloads the launcher's app list on a worker thread and navigates back
 * through the main manager. Back presses are not consumed here.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.MainManager;

public final class ResetConfigFragment extends AppsListFragment {

	@Override
	protected final void resumeHubIfConfiguring() {
		// The hosting activity must implement MainManagerProvider, or this cast throws.
		MainManager fOwner = ((MainManagerProvider) getActivity()).getMainManager();
		Toast.makeText(getActivity(), R.string.message_reset_config, Toast.LENGTH_LONG).show();
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Thread t = new Thread(new ResetConfigRunnable(this, fOwner, activity));
			t.start();
		}
		// Going back does not wait for the reload thread; the launcher is told later by
		// LauncherNotifyRunnable.
		fOwner.onBackPressed();
	}

	@Override
	public final boolean onBackPressed() {
		return false;
	}

}
