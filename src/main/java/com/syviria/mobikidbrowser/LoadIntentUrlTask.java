/*
 * Runnable that passes an intent's data string, the intent and the number 131 to Tabs.d().a. The
 * IntentRouter argument is not stored.
 */
package com.syviria.mobikidbrowser;

import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.mozglue.ContextUtils;

final class LoadIntentUrlTask implements Runnable {
	private ContextUtils.SafeIntent intent;
	
	LoadIntentUrlTask(IntentRouter handler, ContextUtils.SafeIntent intent){
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		String url = this.intent.getDataString();
		Tabs.d().a(url, this.intent, 131);
	}
}
