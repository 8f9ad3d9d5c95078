package com.syviria.mobikid.launcher;

/**
 * Declares nothing beyond the activity reference it keeps.
 */
final class LauncherWindowCallback implements LauncherCallback {
	private LauncherActivity activity;

	LauncherWindowCallback(LauncherActivity activity) {
		this.activity = activity;
	}
}
