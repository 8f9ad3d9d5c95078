/*
 * Runnable queued by BrowserBaseActivity.onPause. It calls session.a with the activity's content
 * resolver and h.NORMAL.
 */
package com.syviria.mobikidbrowser;

import org.mozilla.gecko.db.h;
import org.mozilla.gecko.db.x;

final class SessionSaveTask implements Runnable {
	private BrowserBaseActivity activity;
	private x session;
	
	SessionSaveTask(BrowserBaseActivity activity, x session){
		this.activity = activity;
		this.session = session;
	}
	
	
	@Override
	public final void run() {
		this.session.a(this.activity.getContentResolver(), h.NORMAL);
	}
}
