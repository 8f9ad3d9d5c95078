/*
 * Posted by CheckUrlRunnable to the view's UI thread. It shows the FAB group again and then toasts
 * the message if it is non-null. The visibility call is outside the try, so its exceptions are not
 * caught here.
 */
package com.syviria.mobikidbrowser.view.access;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private CheckUrlRunnable owner;
	private String message;

	ToastRunnable(CheckUrlRunnable checkUrlRunnable, String str) {
		owner = checkUrlRunnable;
		message = str;
	}

	@Override
	public final void run() {
		owner.view.blockadeView.getFabComponent().setVisibility(true);
		try {
			if (message != null) {
				Toast.makeText(owner.view.getContext(), message, Toast.LENGTH_LONG).show();
			}
		} catch (Throwable t) {
		}
	}
}
