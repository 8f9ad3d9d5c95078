/*
 * Posted on request start, it re-evaluates the current URL's status in the RECHECK state and
 * refreshes FAB visibility, ignoring any exception.
 */
package com.syviria.mobikidbrowser.view.access;

final class RetryRunnable implements Runnable {
	private BrowserBlockadeView view;

	RetryRunnable(BrowserBlockadeView blockadeDB) {
		view = blockadeDB;
	}

	@Override
	public final void run() {
		try {
			view.updateStatus(view.currentUrl, LoadState.RECHECK);
			view.blockadeView.updateFabVisibility();
		} catch (Throwable t) {
		}
	}
}
