package com.syviria.mobikid.launcher;

import com.syviria.mobikid.model.ResultCallback;

/**
 * Either outcome sets loadDone, ending the background wait early.
 */
final class InitCallback implements ResultCallback {
	private InitTask task;
	InitCallback(InitTask task) {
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
