/*
 * Receives Gecko's reply to a data-clearing request and posts a toast saying whether it worked.
 * The success flag picks the message. The toast is posted to the UI thread because this listener
 * is registered as a Gecko-thread listener.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import android.content.Context;
import android.support.annotation.StringRes;

import org.json.JSONObject;
import org.mozilla.gecko.util.GeckoEventListener;
import org.mozilla.gecko.util.ThreadUtils;
import com.syviria.mobikid.R;

final class SanitizeEventListener implements GeckoEventListener {
	private SettingsPagerFragment fragment;

	SanitizeEventListener(SettingsPagerFragment reference) {
		fragment = reference;
	}

	@Override
	public final void handleMessage(final String event, final JSONObject message) {
		try {
			// A missing or non-boolean success field throws and is swallowed below, so no toast
			// appears.
			boolean success = message.getBoolean("success");
			@StringRes int stringRes = success
					? R.string.clear_data_done
					: R.string.clear_data_failed;

			Context context = fragment.getContext();
			ThreadUtils.postToUiThread(new ToastRunnable(this, context , stringRes));

		} catch (final Throwable ignored) {}
	}
}
