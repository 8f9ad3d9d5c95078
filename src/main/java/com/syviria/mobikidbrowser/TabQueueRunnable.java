/*
 * Runs next only after any queued tab URLs have been opened. When a_2.c(context) returns true, it
 * registers a TabsOpenedListener for Tabs:TabsOpened, which runs next later, and then calls a_2.a
 * with the list file name. Otherwise next runs at once.
 */
package com.syviria.mobikidbrowser;

import android.content.Context;

import org.mozilla.gecko.EventDispatcher;
import org.mozilla.gecko.iz;

final class TabQueueRunnable implements Runnable {
	private Context context;
	/**
	 * Package-private so that TabsOpenedListener can run it.
	 */
	final Runnable next;
	
	TabQueueRunnable(IntentRouter handler, Context context, Runnable next){
		this.context = context;
		this.next = next;
	}
	
	@Override
	public final void run() {
		boolean TAB_QUEUE_ENABLED = true;
        boolean SHOULD_OPEN_TAB_QUEUE_URLS = org.mozilla.gecko.tabqueue.a_2.c(this.context);
        new StringBuilder().append("TAB_QUEUE_ENABLED ? ").append(TAB_QUEUE_ENABLED).append(" SHOULD OPEN TAB QUEUE URLS ? ").append(SHOULD_OPEN_TAB_QUEUE_URLS);
        if (SHOULD_OPEN_TAB_QUEUE_URLS) {
           
            // The listener is registered before a_2.a runs, so an event fired during that call is
            // not missed.
            EventDispatcher.getInstance().registerGeckoThreadListener(new TabsOpenedListener(this), "Tabs:TabsOpened");
            org.mozilla.gecko.tabqueue.a_2.a(this.context, iz.a(this.context), "tab_queue_url_list.json", true);
        } else {
            this.next.run();
        }
		
	}
}
