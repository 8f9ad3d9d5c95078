/*
 * Delivers the setup to the ready callback once a forced orientation change has had time to apply.
 */
package com.syviria.siroccoshowcase;

final class ShowRunnable implements Runnable {
	private ShowcaseBuilder builder;
	private ReadyListener callback;
	private ShowcaseSetup setup;
	
	ShowRunnable(ShowcaseBuilder builder, ReadyListener callback, ShowcaseSetup setup) {
		this.builder = builder;
		this.callback = callback;
		this.setup = setup;
	}

	@Override
	public final void run() {
		// Callback errors are swallowed within the posted task.
		try {
			// invoke callback now
			this.callback.onReady(this.setup);
		} catch (Throwable err) { }
	}
};
