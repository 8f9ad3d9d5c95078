package com.syviria.mobikid.launcher;

import com.syviria.mobikid.model.ResultCallback;

/**
 * Either outcome sets loadDone, ending the background wait before its 20 s limit.
 */
final class LegacyInitCallback implements ResultCallback {
	private LegacyInitTask task;
	LegacyInitCallback(LegacyInitTask task) {
		this.task = task;
	}
	@Override
	public final void onResult(boolean done, final Object result) {
		task.loadDone = true;
	}
	@Override
	public final void onError(final String info) {
		task.loadDone = true;
	}
}
