package com.syviria.mobikid.launcher;

import android.os.Build;

final class FinishActivityTask implements Runnable {
	private LauncherActivity activity;

	FinishActivityTask(LauncherActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		// isDestroyed() exists only from Jelly Bean MR1, so older versions check isFinishing()
		// alone.
		if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
			activity.finish();
		}
	}
}
