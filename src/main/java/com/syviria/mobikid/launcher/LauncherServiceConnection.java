package com.syviria.mobikid.launcher;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syviria.mobikid.launcher.service.ServiceBinder;

final class LauncherServiceConnection implements ServiceConnection {
	private LauncherActivity activity;

	LauncherServiceConnection(LauncherActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onServiceConnected(ComponentName not_used, IBinder svc) {
		try {
			// The binder must be a ServiceBinder. A cast failure or missing main manager is
			// swallowed, leaving the manager unbound.
			ServiceBinder binder = (ServiceBinder) svc;
			activity.mainManager.onServiceBound(binder.getService());
		} catch (Throwable ignored) {
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName not_used) {
		try {
			activity.mainManager.onServiceUnbound();
		} catch (Throwable ignored) {
		}
	}
}
