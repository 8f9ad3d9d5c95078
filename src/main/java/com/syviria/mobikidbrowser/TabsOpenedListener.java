/*
 * One-shot Gecko event listener. On Tabs:TabsOpened it unregisters itself, so later events cannot
 * run next again, and then runs the owner's next runnable.
 */
package com.syviria.mobikidbrowser;

import org.mozilla.gecko.EventDispatcher;
import org.mozilla.gecko.util.EventCallback;
import org.mozilla.gecko.util.NativeJSObject;
import org.mozilla.gecko.util.p;

final class TabsOpenedListener implements p {
	private TabQueueRunnable owner;
	TabsOpenedListener(TabQueueRunnable owner){
		this.owner = owner;
	}
	
	@Override
	public final void a(String event, NativeJSObject object, EventCallback back){
		if("Tabs:TabsOpened".equals(event)){
			EventDispatcher.getInstance().unregisterGeckoThreadListener(this, "Tabs:TabsOpened");
			this.owner.next.run();
		}
	}

}
