/*
 * Posted when a request completes. It shows the FAB group again and re-enables the PIN listener.
 * If the finished page is the one on display, it returns to the ask button and opens a dialog
 * saying the page loaded or failed.
 */
package com.syviria.mobikidbrowser.view.access;

import android.app.AlertDialog;

import com.syviria.framework.cache.core.error.PageError;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.request.RequestItem;

final class LoadFinishedRunnable implements Runnable {
	private BrowserBlockadeView view;
	private RequestItem page;
	private PageError error;

	LoadFinishedRunnable(BrowserBlockadeView blockadeDB, RequestItem pageDB, PageError errorDB) {
		view = blockadeDB;
		page = pageDB;
		error = errorDB;
	}

	@Override
	public final void run() {
		try {
			view.blockadeView.getFabComponent().setVisibility(true);
			view.resetPinPad();
			// currentUrl carries the http prefix from show2, so the page id must be in the same
			// form, ignoring case, to match.
			if (page.getId().equalsIgnoreCase(view.currentUrl)) {
				view.setModeAsk(false);
				String message = null;
				// Any non-null error selects the load-error text; the error's details are not
				// shown.
				if (error != null) {
					message = view.getContext().getString(R.string.page_load_error);
				}
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
					if (message == null) {
						builder.setMessage(R.string.page_loaded);
					} else {
						builder.setMessage(message);
					}
					builder.setPositiveButton(R.string.ok, null);
					builder.create().show();
				} catch (Throwable t) {
				}
			}
		} catch (Throwable t) {
		}
	}
}
