/*
 * Runs on a background thread after a request update. It can wait 1.5 s first, toasts the
 * remaining time when the site time is positive, and reloads the page through the callback when
 * the page matches the visible blockade's current URL. ToastRunnable and CallbackRunnable carry
 * the UI work back to the main thread.
 */
package com.syviria.mobikidbrowser.view.access;

import android.app.Activity;
import android.view.View;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.request.RequestItem;
import com.syviria.mobikidbrowser.model.access.SiteAccessManager;

final class CheckUrlRunnable implements Runnable {
	private boolean delayed;
	final RequestItem page;
	final BrowserBlockadeView view;

	CheckUrlRunnable(BrowserBlockadeView blockadeDB, boolean delay, RequestItem pageDB) {
		view = blockadeDB;
		delayed = delay;
		page = pageDB;
	}

	@Override
	public final void run() {
		if (delayed) {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
		}
		try {
			int time = view.appState.getBrowserModel().getSiteTime(page.getId());
			if (time > 0) {
				// The page id replaces %s in the string; the time value itself is not inserted.
				String message = view.getContext().getString(R.string.remain_time).replace("%s", page.getId());
				try {
					view.post(new ToastRunnable(this, message));
				} catch (Throwable t) {
				}
			}
			// Both ids pass through normalizeUrl and are compared case-insensitively.
			if (SiteAccessManager.normalizeUrl(page.getId()).equalsIgnoreCase(SiteAccessManager.normalizeUrl(view.currentUrl))) {
				if (view.getVisibility() == View.VISIBLE) {
					if (view.callback != null) {
						((Activity) view.getContext()).runOnUiThread(new CallbackRunnable(this));
					}
				}
			}
		} catch (Throwable t) {
		}
	}
}
