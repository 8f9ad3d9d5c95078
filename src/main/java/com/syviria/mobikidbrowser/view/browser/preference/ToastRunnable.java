/*
 * Shows a short toast with a string resource in a given context. SanitizeEventListener builds it
 * and posts it to the UI thread. The listener argument is not stored.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private Context context;
	private int messageRes;

	ToastRunnable(SanitizeEventListener listener, Context context, int messageRes) {
		this.context = context;
		this.messageRes = messageRes;
	}

	@Override
	public final void run() {
		Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
	}
}
