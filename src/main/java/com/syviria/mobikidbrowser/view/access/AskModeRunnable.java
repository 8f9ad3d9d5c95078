/*
 * Posted to the blockade's UI thread, it puts the view into the loading ask state and shows a long
 * toast with the site_already_in_list text. Any exception is swallowed.
 */
package com.syviria.mobikidbrowser.view.access;

import android.content.Context;
import android.widget.Toast;

import com.syviria.mobikid.R;

final class AskModeRunnable implements Runnable {
	private BrowserBlockadeView view;

	AskModeRunnable(BrowserBlockadeView blockadeDB) {
		view = blockadeDB;
	}

	@Override
	public final void run() {
		try {
			view.setModeAsk(true);
			Context context = view.getContext();
			Toast.makeText(context,
				context.getString(R.string.site_already_in_list),
				Toast.LENGTH_LONG).show();
		} catch (Throwable t) {
		}
	}
}
