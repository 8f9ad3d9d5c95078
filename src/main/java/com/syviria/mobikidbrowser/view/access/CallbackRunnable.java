/*
 * Run on the UI thread for CheckUrlRunnable. It loads the request's page id, with the http prefix
 * added, through the blockade callback, which the caller checked for null before scheduling it.
 */
package com.syviria.mobikidbrowser.view.access;

import com.syviria.mobikidbrowser.model.access.SiteAccessManager;

final class CallbackRunnable implements Runnable {
	private CheckUrlRunnable owner;

	CallbackRunnable(CheckUrlRunnable checkUrlRunnable) {
		owner = checkUrlRunnable;
	}

	@Override
	public final void run() {
		owner.view.callback.loadUrl(SiteAccessManager.withHttpPrefix(owner.page.getId()));
	}
}
