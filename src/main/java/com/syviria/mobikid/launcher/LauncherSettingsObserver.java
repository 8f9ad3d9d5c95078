package com.syviria.mobikid.launcher;

import android.database.ContentObserver;
import android.os.Handler;

final class LauncherSettingsObserver extends ContentObserver {
	private LauncherActivity activity;

	LauncherSettingsObserver(LauncherActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}
	@Override
	public final void onChange(boolean selfUpdate) {
		// Any change to the observed content reloads the data manager using the base context.
		activity.getDataManager().init(activity, false);
	}
}
