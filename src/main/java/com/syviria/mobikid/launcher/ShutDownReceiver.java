package com.syviria.mobikid.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Makes sure this app is the default launcher when the device shuts down.
 */
public class ShutDownReceiver extends BroadcastReceiver
{
	/**
	 * The activity argument is not kept; onReceive only needs the context it is given.
	 */
	public ShutDownReceiver(LauncherActivity activity) {
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The application context is passed so the default-app check does not depend on this
		// receiver's context.
		Context applicationContext = context.getApplicationContext();
		LauncherActivity.ensureDefaultLauncher(applicationContext);
	}
}
