/*
 * Posted to the UI thread by ResetConfigRunnable once the app list has reloaded; sends a
 * TaggedValue of 16 to the launcher fragment through the parent's manager.
 */
package com.syviria.mobikid.configs.allowedapps;

import com.syviria.mobikid.TaggedValue;

final class LauncherNotifyRunnable implements Runnable {
	private ResetConfigRunnable parent;

	LauncherNotifyRunnable(ResetConfigRunnable resetConfigRunnable) {
		this.parent = resetConfigRunnable;
	}

	@Override
	public final void run() {
		parent.manager.sendParamToFragmentLauncher(new TaggedValue(16));
	}
}
